#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).

Usage: android_resources.py <project dir> <target dir> <android-all jar>
- unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs into target/test-classes);
- copies each AAR's res/ with the rewrites Debian's aapt 1 needs, and runs aapt on the app's res/ and theirs;
- writes R for the app and for each library package, BuildConfig, and Robolectric's test_config.properties.
"""
import hashlib, io, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = "com.belvetia.firedown"
FRAMEWORK_APK = "/usr/share/android-framework-res/framework-res.apk"

project, target, android_all = sys.argv[1], sys.argv[2], sys.argv[3]
main_dir = os.path.join(project, "src", "main")
classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
work = os.path.join(target, "android")
gen = os.path.join(target, "generated-sources", "r")


def read_list(name):
    path = os.path.join(target, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or entry.startswith("META-INF/"):
                continue
            out = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(entry))


def fix_values(text):
    """Rewrites aapt2-only syntax in a values file into what aapt 1 reads."""
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*>[^<]*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        body = {}  # name -> declaration; of duplicates the fuller one stays
        for attr in re.finditer(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", m.group(2), re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name.startswith("android:"):
                a = '<attr name="%s"/>' % name
            if len(a) > len(body.get(name, "")):
                body[name] = a
        return m.group(1) + "\n".join(body.values()) + "</declare-styleable>"
    return re.sub(r"(<declare-styleable[^>]*>)(.*?)</declare-styleable>", styleable, text, flags=re.S)


def copy_res(zf, prefix, dest, ids):
    macros = {}
    for entry in zf.namelist():
        if entry.startswith(prefix + "values") and entry.endswith(".xml"):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', zf.read(entry).decode("utf-8")))
    for entry in zf.namelist():
        if not entry.startswith(prefix) or entry.endswith("/"):
            continue
        rel = entry[len(prefix):]
        folder = rel.split("/")[0]
        data = zf.read(entry)
        if entry.endswith(".xml"):
            text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)].strip(), data.decode("utf-8"))
            if folder.startswith("values"):
                text = fix_values(text)
            else:
                ids.update(re.findall(r"@\+id/([A-Za-z0-9_.]+)", text))
            data = text.encode("utf-8")
        out = os.path.join(dest, rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "wb") as f:
            f.write(data)


def framework_stub(android_all):
    """A tiny 'android' package holding the framework attrs and colours newer than API 29 (which current
    libraries name) at their API 35 ids, read from android-all; Robolectric resolves the same ids at run time."""
    known = set(re.findall(r"android:\^?(\w+?)(?:-private)?/(\w+)", subprocess.run(
        ["aapt", "dump", "resources", FRAMEWORK_APK], capture_output=True, text=True).stdout))
    root = os.path.join(work, "framework-stub")
    os.makedirs(os.path.join(root, "res", "values"), exist_ok=True)
    with open(os.path.join(root, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    lines = ["<resources>"]
    for rtype, decl in (("attr", '<attr name="%s" format="reference|color|dimension|integer|boolean|string|float"/>'),
                        ("color", '<color name="%s">#ff000000</color>')):
        out = subprocess.run(["javap", "-constants", "-cp", android_all, "android.R$" + rtype],
                             capture_output=True, text=True, check=True).stdout
        for name, rid in re.findall(r"int (\w+) = (\d+);", out):
            if (rtype, name) not in known:
                lines.append("    " + decl % name)
                lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (rtype, name, int(rid)))
    lines.append("</resources>")
    with open(os.path.join(root, "res", "values", "values.xml"), "w") as f:
        f.write("\n".join(lines) + "\n")
    apk = os.path.join(work, "framework-stub.apk")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(root, "AndroidManifest.xml"),
                    "-S", os.path.join(root, "res"), "-I", FRAMEWORK_APK, "-F", apk], check=True)
    return apk


def parse_symbols(path):
    """R.txt lines: 'int type name value' and 'int[] styleable name { ... }'."""
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(package, lib_symbols, final):
    lines = ["package %s;" % package, "", "public final class R {"]
    by_type = {}
    for (rtype, name), (jtype, _) in lib_symbols.items():
        if (rtype, name) in final:
            by_type.setdefault(rtype, []).append((name, jtype, final[(rtype, name)][1]))
    for rtype in sorted(by_type):
        lines.append("    public static final class %s {" % rtype)
        for name, jtype, value in sorted(by_type[rtype]):
            lines.append("        public static final %s %s = %s;" % (jtype, name, value.replace("{", "{ ").replace("}", " }")))
        lines.append("    }")
    lines.append("}")
    out = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    aars = read_list("aars.txt")
    test_aars = [a for a in read_list("test-aars.txt") if a not in aars]
    stamp_file = os.path.join(work, "stamp")
    inputs = hashlib.sha1()
    for path in aars + test_aars:
        inputs.update(path.encode())
    for folder, _, files in sorted(os.walk(main_dir)):
        if os.sep + "java" in folder[len(main_dir):]:
            continue
        for name in sorted(files):
            p = os.path.join(folder, name)
            inputs.update(("%s %d %d" % (p, os.path.getsize(p), os.path.getmtime(p))).encode())
    inputs.update(open(__file__, "rb").read())
    stamp = inputs.hexdigest()
    if (os.path.exists(stamp_file) and open(stamp_file).read() == stamp
            and os.path.exists(os.path.join(classes, "androidx"))):
        return
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(work)
    res_dirs, libraries, ids = [], [], set()
    for index, aar in enumerate(aars + test_aars):
        with zipfile.ZipFile(aar) as zf:
            names = zf.namelist()
            dest = test_classes if aar in test_aars else classes
            for entry in names:
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    unpack_jar(zf.read(entry), dest)
            if aar in test_aars:
                continue
            package = re.search(r'package="([^"]+)"', zf.read("AndroidManifest.xml").decode()).group(1)
            if any(n.startswith("res/") and not n.endswith("/") for n in names):
                res = os.path.join(work, "res", str(index))
                copy_res(zf, "res/", res, ids)
                res_dirs.append(res)
            if "R.txt" in names:
                r_txt = os.path.join(work, "R-%d.txt" % index)
                with open(r_txt, "wb") as f:
                    f.write(zf.read("R.txt"))
                libraries.append((package, r_txt))
    # aapt 1 rejects a reference to an @id before its @+id: declare every id up front.
    ids_dir = os.path.join(work, "res", "ids", "values")
    os.makedirs(ids_dir)
    with open(os.path.join(ids_dir, "ids.xml"), "w") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('    <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    res_dirs.append(os.path.dirname(ids_dir))
    app_res = os.path.join(main_dir, "res")
    assets = os.path.join(main_dir, "assets")
    if not os.path.isdir(assets):
        assets = os.path.join(work, "assets")
        os.makedirs(assets, exist_ok=True)
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(work, "resources.ap_")
    manifest = os.path.join(main_dir, "AndroidManifest.xml")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest]
    if os.path.isdir(app_res):
        command += ["-S", app_res]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-I", FRAMEWORK_APK, "-I", framework_stub(android_all), "-A", assets, "-J", gen,
                "--output-text-symbols", work, "-F", apk]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode:
        sys.exit(result.stdout + result.stderr)
    final = parse_symbols(os.path.join(work, "R.txt"))
    done = {APP_PACKAGE}
    for package, r_txt in libraries:
        if package not in done:
            done.add(package)
            write_library_r(package, parse_symbols(r_txt), final)
    build_config = os.path.join(gen, *APP_PACKAGE.split("."), "BuildConfig.java")
    with open(build_config, "w") as f:
        f.write("package %s;\n\npublic final class BuildConfig {\n"
                "    public static final String APPLICATION_ID = \"%s\";\n"
                "    public static final boolean DEBUG = true;\n}\n" % (APP_PACKAGE, APP_PACKAGE))
    config = os.path.join(test_classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n"
                "android_custom_package=%s\n" % (manifest, assets, apk, APP_PACKAGE))
    with open(stamp_file, "w") as f:
        f.write(stamp)


main()
