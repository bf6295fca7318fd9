/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.rewarded;

public class Reward {
    private final int amount;
    private final String type;

    public Reward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
