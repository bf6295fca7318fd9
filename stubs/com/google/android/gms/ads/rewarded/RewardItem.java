/* Stand-in for Google Mobile Ads, which these machines cannot fetch: only the members the app calls. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
