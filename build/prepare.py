#!/usr/bin/env python3
"""Build helper run by pom.xml before compiling (no Android Gradle plugin runs here).

1. Unpacks each AAR of target/aar: its classes.jar and libs/*.jar into target/aar-classes, which
   is linked anew into an emptied target/classes before each compile (the class path of both
   compilers and of the tests, with no class left from an earlier compile), its res/ into target/aar-res/NAME, changed so that
   Debian's aapt 1 (framework API 29) reads it.
2. Runs aapt on src/main/AndroidManifest.xml, src/main/res and the libraries' res: R.java for the
   app and every library package, and the resource apk that Robolectric loads.
3. Copies src/main/java, less the files named in build/excluded-sources.txt, to target/build-src.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
classes = os.path.join(target, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.eldarel.ir"


def unpack_aars(folder, into, res_into=None):
    """Unpacks the classes of every AAR in folder; returns [(package, res folder)]."""
    stamp = os.path.join(into, ".aars-unpacked")
    done = os.path.exists(stamp)
    libraries = []
    for aar in sorted(glob.glob(os.path.join(folder, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if not done:
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        extract_jar(z.open(entry), into)
            if res_into is None:
                continue
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if not res:
                continue
            out = os.path.join(res_into, name)
            if not os.path.isdir(out):
                for entry in res:
                    if re.search(r"-v(\d+)(/|-)", entry.split("/")[1] + "/") and \
                            int(re.search(r"-v(\d+)", entry.split("/")[1]).group(1)) >= 30:
                        continue
                    path = os.path.join(out, entry)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as f:
                        f.write(z.read(entry))
            libraries.append((package, os.path.join(out, "res")))
    os.makedirs(into, exist_ok=True)
    open(stamp, "w").close()
    return libraries


def extract_jar(stream, into):
    import io
    with zipfile.ZipFile(io.BytesIO(stream.read())) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or entry.upper().startswith("META-INF/") and \
                    not entry.endswith(".kotlin_module") and "/services/" not in entry:
                continue
            path = os.path.join(into, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(jar.read(entry))


def fix_library_res(libraries):
    """The changes that aapt 1 needs in the libraries' resources."""
    macros = {}
    for _, res in libraries:
        for values in glob.glob(os.path.join(res, "values*", "*.xml")):
            for name, text in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(values, encoding="utf-8").read()):
                macros[name] = text
    for _, res in libraries:
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            new = re.sub(r"<id name=", '<item type="id" name=', text)
            new = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", new)
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
            new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
            new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
            new = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                         lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            if os.path.basename(os.path.dirname(path)).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def run_aapt(libraries):
    gen = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "resources.ap_")
    inputs = [os.path.join(root, "src/main/AndroidManifest.xml")]
    inputs += glob.glob(os.path.join(root, "src/main/res", "**"), recursive=True)
    newest = max(os.path.getmtime(p) for p in inputs)
    if os.path.exists(apk) and os.path.getmtime(apk) > newest and os.path.isdir(gen):
        return apk
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = sorted({p for p, _ in libraries if p != APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", inputs[0], "-I", FRAMEWORK, "-J", gen, "-F", apk,
           "-S", os.path.join(root, "src/main/res")]
    for _, res in libraries:
        cmd += ["-S", res]
    assets = os.path.join(root, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(packages)]
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed")
    return apk


LSTAR = 0x01010647  # android.R.attr.lStar (API 31), unknown to aapt's framework-res (API 29)


def restore_lstar(gen):
    """androidx.core reads ColorStateListItem_android_lStar, which aapt left out with the attr:
    put the attr back into the styleable's array and write its index."""
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(path, encoding="utf-8").read()
        found = re.search(r"int\[\] ColorStateListItem = \{([^}]*)\}", text)
        if not found or "ColorStateListItem_android_lStar" in text:
            continue
        ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", found.group(1))]
        at = sum(1 for v in ids if v < LSTAR)
        ids.insert(at, LSTAR)
        text = text[:found.start(1)] + " " + ", ".join("0x%08x" % v for v in ids) + " " + text[found.end(1):]
        text = re.sub(r"int ColorStateListItem_(\w+) = (\d+);",
                      lambda m: "int ColorStateListItem_%s = %d;" % (m.group(1), int(m.group(2)) + (int(m.group(2)) >= at)), text)
        text = text.replace("int[] ColorStateListItem = {",
                            "int ColorStateListItem_android_lStar = %d;\n        public static final int[] ColorStateListItem = {" % at, 1)
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)


def copy_sources():
    src = os.path.join(root, "src/main/java")
    out = os.path.join(target, "build-src")
    excluded = set()
    listing = os.path.join(root, "build/excluded-sources.txt")
    for line in open(listing, encoding="utf-8"):
        line = line.split("#")[0].strip()
        if line:
            excluded.add(line)
    wanted = set()
    for dirpath, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), src)
            if rel in excluded or any(rel.startswith(e) for e in excluded if e.endswith("/")):
                continue
            wanted.add(rel)
            dest = os.path.join(out, rel)
            if not os.path.exists(dest) or os.path.getmtime(dest) != os.path.getmtime(os.path.join(src, rel)):
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(os.path.join(src, rel), dest)
    for dirpath, _, files in os.walk(out):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), out)
            if rel not in wanted:
                os.remove(os.path.join(dirpath, name))


def write_test_config(apk):
    shutil.rmtree(os.path.join(target, "test-classes"), ignore_errors=True)  # no stale test class
    folder = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    assets = os.path.join(root, "src/main/assets")
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(root, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def relink_classes(pristine):
    shutil.rmtree(classes, ignore_errors=True)
    for dirpath, _, files in os.walk(pristine):
        out = os.path.join(classes, os.path.relpath(dirpath, pristine))
        os.makedirs(out, exist_ok=True)
        for name in files:
            os.link(os.path.join(dirpath, name), os.path.join(out, name))


libraries = unpack_aars(os.path.join(target, "aar"), os.path.join(target, "aar-classes"),
                        os.path.join(target, "aar-res"))
relink_classes(os.path.join(target, "aar-classes"))
unpack_aars(os.path.join(target, "test-aar"), os.path.join(target, "test-aar", "classes"))
fix_library_res(libraries)
apk = run_aapt(libraries)
restore_lstar(os.path.join(target, "generated-sources", "r"))
copy_sources()
write_test_config(apk)
