#!/usr/bin/env python3
"""Build-time AAR support for a Maven-built Android app (no Android SDK, no Gradle).

Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied the
AARs to target/aars/<scope>/<artifactId>-<version>.aar. It
  1. extracts classes.jar (and libs/*.jar) of each compile/runtime AAR into target/classes,
     of each test-scope AAR (androidx.test:monitor ...) into target/test-classes, so kotlinc,
     javac and surefire see them (the list goes to target/aarprep-extracted.txt);
  2. copies each AAR's res/ to target/aar-res/<name>/res, rewriting what Debian's aapt v1
     (Android 10) cannot read (see fix_xml);
  3. runs aapt: app res first, then the libraries in pom.xml order, --auto-add-overlay,
     writing the app's R.java to target/generated-sources/r and the linked resources to
     target/resources.ap_; then writes each library's R.java (only the symbols in its R.txt,
     with the app's ids);
  4. writes com/android/tools/test_config.properties for Robolectric's binary resources.
Skips all of it when nothing changed since the last run (target/aarprep.stamp).
Usage: aarprep.py <project basedir> <framework to link against: android-all jar or framework-res.apk>
Env: AAPT (default aapt).
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
FRAMEWORK = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else \
    '/usr/share/android-framework-res/framework-res.apk'
AAPT = os.environ.get('AAPT', 'aapt')
T = os.path.join(BASE, 'target')
AARS = os.path.join(T, 'aars')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src/main/res')
APP_ASSETS = os.path.join(BASE, 'src/main/assets')
GEN = os.path.join(T, 'generated-sources/r')
AP = os.path.join(T, 'resources.ap_')
TEST_CONFIG = os.path.join(T, 'generated-test-resources/robolectric/com/android/tools/test_config.properties')
STAMP = os.path.join(T, 'aarprep.stamp')
EXTRACTED = os.path.join(T, 'aarprep-extracted.txt')
NS = '{http://maven.apache.org/POM/4.0.0}'


def newest_mtime(paths):
    m = 0
    for p in paths:
        if os.path.isfile(p):
            m = max(m, os.path.getmtime(p))
        elif os.path.isdir(p):
            for root, _, files in os.walk(p):
                for f in files:
                    m = max(m, os.path.getmtime(os.path.join(root, f)))
    return m


def pom_aar_order():
    """artifactIds of the pom's <type>aar</type> dependencies, in declaration order."""
    root = ET.parse(os.path.join(BASE, 'pom.xml')).getroot()
    deps = root.find(NS + 'dependencies')
    return [d.findtext(NS + 'artifactId') for d in deps
            if d.findtext(NS + 'type') == 'aar']


def aar_files():
    """[(scope, path)]; scope folder names come from useSubDirectoryPerScope."""
    out = []
    for scope in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        for f in sorted(os.listdir(os.path.join(AARS, scope))):
            if f.endswith('.aar'):
                out.append((scope, os.path.join(AARS, scope, f)))
    return out


def extract_classes(aar, dest, log):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with z.open(name) as jf, zipfile.ZipFile(jf) as jar:
                    for e in jar.infolist():
                        n = e.filename
                        if e.is_dir() or n == 'META-INF/MANIFEST.MF' or \
                                re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|EC)$', n) or n == 'module-info.class':
                            continue
                        target = os.path.join(dest, n)
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with jar.open(e) as src, open(target, 'wb') as dst:
                            shutil.copyfileobj(src, dst)
                        log.write(target + '\n')


def fix_xml(text, folder):
    """Rewrite AAR resource XML that aapt v1 rejects (each rule names the error it fixes)."""
    # "Found tag id where item is expected" (AGP 7+ writes <id name=.../> in values.xml)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    # 'Attribute "android:translationX" has already been defined' (constraintlayout styleables)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
    # "No resource found that matches the given name" for forward @id/ references in layouts
    if folder.startswith('layout'):
        text = text.replace('"@id/', '"@+id/')
    return text


def copy_fixed_res(src_res, dest_res):
    for root, _, files in os.walk(src_res):
        folder = os.path.relpath(root, src_res)
        out_dir = os.path.join(dest_res, folder)
        os.makedirs(out_dir, exist_ok=True)
        for f in files:
            s, d = os.path.join(root, f), os.path.join(out_dir, f)
            if f.endswith('.xml'):
                with open(s, encoding='utf-8') as fh:
                    text = fh.read()
                with open(d, 'w', encoding='utf-8') as fh:
                    fh.write(fix_xml(text, folder))
            else:
                shutil.copyfile(s, d)


FIELD = re.compile(r'public static final int(\[\])? (\w+)\s*=\s*(.*?);', re.S)


def write_library_r(app_pkg, packages, rtxt):
    """Write R.java for each library package holding only the symbols of its R.txt, with the
    ids aapt gave the app (the libraries' classes.jar were compiled against exactly these)."""
    app_r = os.path.join(GEN, *app_pkg.split('.'), 'R.java')
    with open(app_r, encoding='utf-8') as fh:
        text = re.sub(r'/\*.*?\*/', '', fh.read(), flags=re.S)       # aapt's javadoc is ~80 %
    text = re.sub(r'\n\s*\n', '\n', text)
    with open(app_r, 'w', encoding='utf-8') as fh:
        fh.write(text)
    fields = {}
    for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        for f in FIELD.finditer(m.group(2)):
            fields[(m.group(1), f.group(2))] = ('int[]' if f.group(1) else 'int', re.sub(r'\s+', ' ', f.group(3)))
    missing, written = [], 0
    for pkg in packages:
        path = rtxt.get(pkg)
        if pkg == app_pkg or not path or not os.path.isfile(path):
            continue
        by_type = {}
        for line in open(path, encoding='utf-8'):
            parts = line.split()
            if len(parts) < 3:
                continue
            typ, name = parts[1], parts[2]
            f = fields.get((typ, name))
            if f is None:
                missing.append('%s R.%s.%s' % (pkg, typ, name))
                f = ('int[]', '{}') if parts[0] == 'int[]' else ('int', '0')
            by_type.setdefault(typ, {})[name] = f
        if not by_type:
            continue
        out = ['package %s;' % pkg, '', 'public final class R {']
        for typ in sorted(by_type):
            out.append('    public static final class %s {' % typ)
            for name, (jt, val) in sorted(by_type[typ].items()):
                out.append('        public static final %s %s = %s;' % (jt, name, val))
            out.append('    }')
        out.append('}')
        d = os.path.join(GEN, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as fh:
            fh.write('\n'.join(out) + '\n')
        written += 1
    if missing:
        print('aarprep: note: %d library R.txt symbols are not in the linked resources (set to 0, see target/aarprep-missing.txt)' % len(missing))
        open(os.path.join(T, 'aarprep-missing.txt'), 'w').write('\n'.join(missing) + '\n')
    return written


def main():
    if not shutil.which(AAPT):
        sys.exit('aarprep: %s not found: apt-get update && apt-get install -y aapt' % AAPT)
    if not os.path.isfile(FRAMEWORK):
        sys.exit('aarprep: framework to link against not found: %s' % FRAMEWORK)
    aars = aar_files()
    inputs = [os.path.join(BASE, 'pom.xml'), MANIFEST, APP_RES, APP_ASSETS, __file__] + [p for _, p in aars]
    stamp_text = '\n'.join([FRAMEWORK] + [s + '/' + os.path.basename(p) for s, p in aars]) + '\n'
    if os.path.exists(STAMP) and os.path.exists(AP) and os.path.getmtime(STAMP) >= newest_mtime(inputs) \
            and open(STAMP).read() == stamp_text and os.path.exists(EXTRACTED):
        print('aarprep: up to date')
        return
    # forget the classes extracted last time (an AAR may have been removed or changed version)
    if os.path.exists(EXTRACTED):
        for line in open(EXTRACTED):
            try:
                os.remove(line.rstrip('\n'))
            except FileNotFoundError:
                pass
        os.remove(EXTRACTED)
    order = {a: i for i, a in enumerate(pom_aar_order())}
    res_dirs, packages, unpacked, rtxt = [], [], [], {}
    tmp = os.path.join(T, 'aar-unpacked')
    shutil.rmtree(tmp, ignore_errors=True)
    shutil.rmtree(os.path.join(T, 'aar-res'), ignore_errors=True)
    log = open(EXTRACTED, 'w')
    for scope, aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, 'test-classes' if scope == 'test' else 'classes')
        extract_classes(aar, dest, log)
        if scope == 'test':
            continue
        d = os.path.join(tmp, name)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n in ('AndroidManifest.xml', 'R.txt') or n.startswith('res/'):
                    z.extract(n, d)
        pkg = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot().get('package')
        if pkg and pkg not in packages:
            packages.append(pkg)
            rtxt[pkg] = os.path.join(d, 'R.txt')
        if os.path.isdir(os.path.join(d, 'res')):
            unpacked.append((name, d))

    def rank(item):
        name = item[0]
        for art, i in order.items():
            if name.startswith(art + '-') and re.match(r'\d', name[len(art) + 1:] or 'x'):
                return (i, name)
        return (len(order), name)
    for name, d in sorted(unpacked, key=rank):
        out = os.path.join(T, 'aar-res', name, 'res')
        copy_fixed_res(os.path.join(d, 'res'), out)
        res_dirs.append(out)

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    cmd = [AAPT, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', MANIFEST, '-I', FRAMEWORK, '-J', GEN, '-F', AP, '-S', APP_RES]
    for r in res_dirs:
        cmd += ['-S', r]
    if os.path.isdir(APP_ASSETS):
        cmd += ['-A', APP_ASSETS]
    with open(os.path.join(T, 'aapt-command.txt'), 'w') as fh:
        fh.write(' '.join(cmd) + '\n')
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aarprep: aapt failed (command in target/aapt-command.txt)')

    app_pkg = ET.parse(MANIFEST).getroot().get('package')
    n_lib_r = write_library_r(app_pkg, packages, rtxt)
    os.makedirs(os.path.dirname(TEST_CONFIG), exist_ok=True)
    with open(TEST_CONFIG, 'w') as fh:
        fh.write('android_merged_manifest=%s\n' % MANIFEST)
        fh.write('android_resource_apk=%s\n' % AP)
        fh.write('android_custom_package=%s\n' % app_pkg)
        if os.path.isdir(APP_ASSETS):
            fh.write('android_merged_assets=%s\n' % APP_ASSETS)
    log.close()
    with open(STAMP, 'w') as fh:
        fh.write(stamp_text)
    print('aarprep: %d AARs, %d res folders linked, R for %s + %d library packages -> %s'
          % (len(aars), len(res_dirs), app_pkg, n_lib_r, os.path.relpath(AP, BASE)))


if __name__ == '__main__':
    main()
