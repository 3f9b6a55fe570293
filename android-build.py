#!/usr/bin/env python3
"""The Android part of the Maven build, called by pom.xml in generate-sources.

Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
target/classes (androidx.test's to target/test-classes), their res, rewritten where Debian's
aapt v1 can't read it, to target/aar-res. Then aapt links the app's res over the libraries',
writes R for the app and each library package, and the resource table Robolectric loads, and
this writes Robolectric's test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
APP_PACKAGE = "com.mirevia.ziksa"
# androidx/cardview/R.java is the app's own source (its ids pinned in res/values/public.xml).
# The old support library gives classes only: androidx.core holds the same res.
OWN_R = {"androidx.cardview"}
NO_RES = ("com.android.support.",)
ANY = "reference|string|color|dimension|float|integer|boolean|fraction"


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+):", out))


def unpack_classes(aar, name, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for jar in jars:
            with zipfile.ZipFile(z.open(jar)) as j:
                for entry in j.infolist():
                    if entry.is_dir() or entry.filename == "META-INF/MANIFEST.MF":
                        continue
                    path = entry.filename
                    if path.endswith(".kotlin_module"):
                        # Every AAR names its module file alike: keep them apart.
                        path = "META-INF/%s-%s.kotlin_module" % (name, os.path.basename(jar)[:-4])
                    out = os.path.join(dest, path)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with j.open(entry) as src, open(out, "wb") as dst:
                        shutil.copyfileobj(src, dst)


def keep_dir(name):
    """Only res dirs that API 29's aapt knows; translations are left out too."""
    for q in name.split("-")[1:]:
        m = re.fullmatch(r"v(\d+)", q)
        if (m and int(m.group(1)) >= 30) or re.fullmatch(r"[a-z]{2,3}|r[A-Z]{2}|b\+.*", q):
            return False
    return True


def rewrite_values(text, attrs):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r"<macro [^>]*>.*?</macro>\s*", "", text, flags=re.S)

    def styleable(m):
        body = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(0))
        # Renamed to an app attr, so that R.styleable keeps the field name that the classes use.
        return re.sub(r'name="android:(\w+)"', lambda a: a.group(0) if a.group(1) in attrs else 'name="android_%s" format="%s"' % (a.group(1), ANY), body)

    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    # android: attributes of a later API elsewhere: items in styles, attributes in xml.
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: m.group(0) if m.group(1) in attrs else "", text)
    return text


def rewrite_file(text, attrs):
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else "", text)
    return re.sub(r'"@id/', '"@+id/', text)


def copy_res(src, dest, attrs):
    macros = {}
    for values in glob.glob(os.path.join(src, "values*/*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(values, encoding="utf-8").read(), re.S):
            macros[name] = value.strip()
    for d in sorted(os.listdir(src)):
        if not keep_dir(d):
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            path = os.path.join(src, d, f)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(dest, d, f))
                continue
            text = open(path, encoding="utf-8").read()
            # Inline material's macros (aapt2 only), repeatedly since one may name another.
            while "@macro/" in text:
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            text = rewrite_values(text, attrs) if d.startswith("values") else rewrite_file(text, attrs)
            open(os.path.join(dest, d, f), "w", encoding="utf-8").write(text)


def main():
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    res_root = os.path.join(TARGET, "aar-res")
    attrs = None
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        # Each AAR is unpacked once: a stamp beside it says that it was.
        stamp = aar + ".unpacked"
        fresh = not os.path.exists(stamp)
        if fresh:
            attrs = attrs or framework_attrs()
            unpack_classes(aar, name, test_classes if name.startswith("androidx.test.") else classes)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            has_r = "R.txt" in names and z.read("R.txt").strip()
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in names)
            if has_res and not name.startswith(NO_RES):
                dest = os.path.join(res_root, name)
                if fresh:
                    shutil.rmtree(dest, ignore_errors=True)
                    tmp = os.path.join(TARGET, "aar-tmp", name)
                    z.extractall(tmp, [n for n in names if n.startswith("res/")])
                    copy_res(os.path.join(tmp, "res"), dest, attrs)
                    shutil.rmtree(tmp)
                res_dirs.append(dest)
        if has_r and package not in OWN_R:
            packages.append(package)
        open(stamp, "w").close()

    gen = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", os.path.join(BASE, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(cmd, check=True)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (MANIFEST, apk, APP_PACKAGE))


if __name__ == "__main__":
    main()
