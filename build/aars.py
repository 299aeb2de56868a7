#!/usr/bin/env python3
"""Android library (AAR) handling for the Maven build; Maven itself neither unpacks AARs nor runs aapt.

unpack AARS_DIR CLASSES_DIR RES_DIR
    merges every AAR's classes.jar (and libs/*.jar) into CLASSES_DIR and copies its res/ and manifest to RES_DIR/<name>/.
aapt RES_DIR APP_RES MANIFEST GEN_DIR APK ANDROID_JAR
    prepares the AARs' res/ for Debian's aapt (v1) and makes R (app and every library package) and the resource apk.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["de.weldetia.zennolin", "de.weldetia.calendar", "de.weldetia.sortedlistbaseadapter"]


def unpack(aars_dir, classes_dir, res_dir):
    shutil.rmtree(os.path.join(classes_dir, "META-INF", "services"), ignore_errors=True)
    for name in sorted(os.listdir(aars_dir)):
        if not name.endswith(".aar"):
            continue
        lib = name[:-4]
        with zipfile.ZipFile(os.path.join(aars_dir, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                        for item in jar.namelist():
                            if item.endswith("/") or (item.startswith("META-INF/") and not kotlin_or_service(item)):
                                continue
                            target = os.path.join(classes_dir, item)
                            os.makedirs(os.path.dirname(target), exist_ok=True)
                            # service files of several libraries add up; everything else is one library's
                            with open(target, "ab" if item.startswith("META-INF/services/") else "wb") as out:
                                out.write(jar.read(item))
                elif entry == "AndroidManifest.xml" or (entry.startswith("res/") and not entry.endswith("/")):
                    target = os.path.join(res_dir, lib, entry)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as out:
                        out.write(aar.read(entry))


def kotlin_or_service(item):
    """META-INF entries the class path needs: Kotlin's module files (top-level functions) and service files."""
    return item.endswith(".kotlin_module") or (item.startswith("META-INF/services/") and item != "META-INF/services/")


def qualifier_too_new(folder):
    match = re.search(r"-v(\d+)$", folder)
    return match is not None and int(match.group(1)) >= 30


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", dump))


def drop_new_attrs(match, known_attrs, dropped):
    def drop(attr):
        if attr.group(1) in known_attrs:
            return attr.group(0)
        dropped.add((match.group(1), attr.group(1)))
        return ""
    return re.sub(r'\s*<attr name="android:(\w+)"\s*/>', drop, match.group(0))


def restore_dropped_attrs(gen_dir, dropped, android_jar):
    """Puts the styleable entries of framework attributes newer than API 29 back into every generated R (the host
    runs a newer framework, and the libraries' code reads them): the attribute's id from the android-all jar,
    inserted in id order, and the indices of the styleable's fields moved to match."""
    names = sorted({attr for _, attr in dropped})
    javap = subprocess.run(["javap", "-constants", "-classpath", android_jar, "android.R$attr"],
                           capture_output=True, text=True, check=True).stdout
    ids = {name: int(re.search(r"int %s = (-?\d+);" % name, javap).group(1)) for name in names}
    for root, _, files in os.walk(gen_dir):
        if "R.java" not in files:
            continue
        path = os.path.join(root, "R.java")
        with open(path, encoding="utf-8") as f:
            text = f.read()
        for styleable, attr in sorted(dropped):
            array = re.search(r"(public static final int\[\] %s = \{)([^}]*)(\};)" % styleable, text)
            old = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", array.group(2))]
            new = sorted(old + [ids[attr]])
            body = ", ".join("0x%08x" % v for v in new)
            text = text[:array.start()] + array.group(1) + body + array.group(3) + text[array.end():]
            text = re.sub(r"(public static final int %s_\w+ = )(\d+);" % styleable,
                          lambda m: "%s%d;" % (m.group(1), new.index(old[int(m.group(2))])), text)
            text = text.replace(array.group(1), "public static final int %s_android_%s = %d;\n        %s"
                                % (styleable, attr, new.index(ids[attr]), array.group(1)), 1)
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)


def prepare(res, known_attrs, dropped):
    """Rewrites one AAR's res/ in place into what aapt1 accepts."""
    macros = {}
    for folder in os.listdir(res):
        path = os.path.join(res, folder)
        if qualifier_too_new(folder) or folder.startswith("navigation"):
            shutil.rmtree(path)
    values_files = []
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            if name.endswith(".xml"):
                values_files.append((folder, os.path.join(res, folder, name)))
    for folder, path in values_files:
        if folder.startswith("values"):
            with open(path, encoding="utf-8") as f:
                text = f.read()
            for match in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                macros[match.group(1)] = match.group(2).strip()
    for folder, path in values_files:
        with open(path, encoding="utf-8") as f:
            text = f.read()
        original = text
        if folder.startswith("values"):
            text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<integer name="([^"]+)">(\d+\.\d+)</integer>',
                          r'<item name="\1" format="float" type="integer">\2</item>', text)
            text = re.sub(r'<dimen name="([^"]+)">(\d*\.?\d+)</dimen>',
                          r'<item name="\1" format="float" type="dimen">\2</item>', text)
            text = re.sub(r'<dimen name="([^"]+)">(\d+%)</dimen>',
                          r'<item name="\1" format="fraction" type="dimen">\2</item>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = dedupe_styleable_attrs(text)
            # attributes newer than the framework aapt links against (API 29)
            text = re.sub(r'<declare-styleable name="([^"]+)">.*?</declare-styleable>',
                          lambda m: drop_new_attrs(m, known_attrs, dropped), text, flags=re.S)
            text = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                          lambda m: m.group(0) if m.group(1) in known_attrs else "", text)
        else:
            text = re.sub(r'"@id/', '"@+id/', text)
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if text != original:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


def dedupe_styleable_attrs(text):
    def fix(match):
        seen = set()
        out = []
        for line in match.group(0).split("\n"):
            attr = re.search(r'<attr\b[^>]*?name="([^"]+)"[^>]*/>', line)
            if attr:
                if attr.group(1) in seen:
                    continue
                seen.add(attr.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", fix, text, flags=re.S)


def manifest_package(path):
    with open(path, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def aapt(res_dir, app_res, manifest, gen_dir, apk, android_jar):
    prepared = os.path.join(os.path.dirname(apk), "aar-res-aapt1")
    shutil.rmtree(prepared, ignore_errors=True)
    shutil.copytree(res_dir, prepared)
    packages, res_dirs, known_attrs, dropped = list(APP_PACKAGES), [], framework_attrs(), set()
    for lib in sorted(os.listdir(prepared)):
        lib_manifest = os.path.join(prepared, lib, "AndroidManifest.xml")
        if os.path.isfile(lib_manifest):
            packages.append(manifest_package(lib_manifest))
        if os.path.isdir(os.path.join(prepared, lib, "res")):
            prepare(os.path.join(prepared, lib, "res"), known_attrs, dropped)
            res_dirs.append(os.path.join(prepared, lib, "res"))
    os.makedirs(gen_dir, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", FRAMEWORK, "-J", gen_dir, "-F", apk,
               "--extra-packages", ":".join(sorted(set(packages))), "-S", app_res]
    for res in res_dirs:
        command += ["-S", res]
    assets = os.path.join(os.path.dirname(app_res), "assets")  # the app's assets (sticker images) go into the apk too
    if os.path.isdir(assets):
        command += ["-A", assets]
    subprocess.run(command, check=True)
    restore_dropped_attrs(gen_dir, dropped, android_jar)


if __name__ == "__main__":
    {"unpack": unpack, "aapt": aapt}[sys.argv[1]](*sys.argv[2:])
