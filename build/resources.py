#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Puts the classes of the AARs that copy-dependencies left in <target>/aars/main and
<target>/aars/all on the class paths (target/classes, target/test-classes), packages
src/main with the AARs' res/ by Debian's aapt into <target>/resources.apk, and writes one
R class per AAR package with the ids aapt gave, into <target>/generated-sources/r.
The app's own R classes are the committed ones; res/values/public.xml pins their ids.
"""
import glob, os, re, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
FIRST = ("material", "appcompat")        # earliest -S wins a clash

target = os.path.abspath(sys.argv[1])
aars = os.path.join(target, "aars")
main = {os.path.basename(p) for p in glob.glob(os.path.join(aars, "main", "*.aar"))}


def unpack(aar, classes, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if entry.endswith(".class"):
                            jar.extract(entry, classes)
            elif name.startswith("res/") or name in ("R.txt", "AndroidManifest.xml"):
                z.extract(name, out)


libs = []
for aar in sorted(glob.glob(os.path.join(aars, "all", "*.aar"))):
    name = os.path.basename(aar)
    out = os.path.join(aars, "x", name[:-4])
    classes = os.path.join(target, "classes" if name in main else "test-classes")
    os.makedirs(classes, exist_ok=True)
    unpack(aar, classes, out)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    libs.append((name, out, package))

libs.sort(key=lambda l: next((i for i, f in enumerate(FIRST) if l[0].startswith(f + "-")), len(FIRST)))
gen = os.path.join(target, "generated-sources", "aapt")
symbols = os.path.join(target, "symbols")
os.makedirs(gen, exist_ok=True)
os.makedirs(symbols, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
       "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
for name, out, _ in libs:
    if name in main and os.path.isdir(os.path.join(out, "res")):
        cmd += ["-S", os.path.join(out, "res")]
if os.path.isdir("src/main/assets"):
    cmd += ["-A", "src/main/assets"]
cmd += ["-I", FRAMEWORK, "-F", os.path.join(target, "resources.apk"), "-J", gen,
        "--output-text-symbols", symbols, "--custom-package", "com.landalin.aapt"]
subprocess.run(cmd, check=True)

values = {}
for line in open(os.path.join(symbols, "R.txt"), encoding="utf-8"):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    values[(rtype, name)] = value

done = set()
for name, out, package in libs:
    rtxt = os.path.join(out, "R.txt")
    if name not in main or package in done or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    done.add(package)
    types = {}
    for line in open(rtxt, encoding="utf-8"):
        kind, rtype, field = line.split(" ", 3)[:3]
        if (rtype, field) in values:
            decl = "int[]" if kind == "int[]" else "int"
            types.setdefault(rtype, []).append(f"    public static {decl} {field} = {values[(rtype, field)]};")
    path = os.path.join(target, "generated-sources", "r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for rtype, fields in types.items():
            f.write(f"  public static final class {rtype} {{\n" + "\n".join(fields) + "\n  }\n")
        f.write("}\n")
