# Maven step (generate-sources): androidx.txt onto the class paths, aapt resource APK, library R classes, Robolectric config.
import glob, os, re, shutil, subprocess, sys, zipfile

repo, mvn = sys.argv[1], sys.argv[2] + '/bin/mvn'
T = os.path.abspath('target')
NEWER = 'lStar|dataExtractionRules|enableOnBackInvokedCallback|windowOptOutEdgeToEdgeEnforcement'  # android: attrs after API 29

def read(f):
    return open(f, encoding='utf-8').read()

def write(f, text):
    os.makedirs(os.path.dirname(f), exist_ok=True)
    open(f, 'w', encoding='utf-8').write(text)

def package(manifest):
    return re.search(r'package="([^"]+)"', read(manifest))[1]

def path(g, a, v, t, *scope):
    return f'{repo}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.{t}'

deps = [line.split(':') for line in read('androidx.txt').split()]
missing = [d for d in deps if not os.path.exists(path(*d))]
if missing:  # Maven downloads them into the local repository, nothing transitive
    xml = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>'
                  '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                  for g, a, v, t, *_ in missing)
    write(T + '/download.xml', '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
                               f'<version>1</version><dependencies>{xml}</dependencies></project>')
    subprocess.run([mvn, '-q', '-B', '-f', T + '/download.xml', '-Dmaven.repo.local=' + repo, 'dependency:resolve'], check=True)

aars, tests = [], []
for g, a, v, t, *scope in deps:
    out = T + ('/test-classes' if scope else '/classes')
    if t == 'jar':
        zipfile.ZipFile(path(g, a, v, t)).extractall(out)
        continue
    d = f'{T}/aar/{g}.{a}'
    zipfile.ZipFile(path(g, a, v, t)).extractall(d)
    (tests if scope else aars).append(d)
    for j in glob.glob(d + '/classes.jar') + glob.glob(d + '/libs/*.jar'):
        zipfile.ZipFile(j).extractall(out)

# the manifest also declares the test AARs' activities (ui-test-manifest's ComponentActivity)
app = package('src/main/AndroidManifest.xml')
activities = ''
for d in tests:
    activities += ''.join(re.findall(r'<activity\b[^>]*/>|<activity\b[^>]*[^/]>.*?</activity>', read(d + '/AndroidManifest.xml'), re.S))
write(T + '/AndroidManifest.xml', read('src/main/AndroidManifest.xml').replace('</application>', activities + '</application>'))

# public.xml pins the ids of the hand-written R.java for every resource that res/ defines
shutil.rmtree(T + '/res', ignore_errors=True)
shutil.copytree('src/main/res', T + '/res')
defined = {}
for f in glob.glob(T + '/res/*/*'):
    kind, name = os.path.basename(os.path.dirname(f)).split('-')[0], os.path.basename(f).split('.')[0]
    if kind != 'values':
        defined[kind, name] = name
        continue
    for t, name in re.findall(r'<(string|style|color|dimen|bool|integer|plurals|(?:string-|integer-)?array)\s[^>]*\bname="([^"]+)"', read(f)):
        defined[t.split('-')[-1], name.replace('.', '_')] = name
public, kind = '', None
for line in read(f'src/main/java/{app.replace(".", "/")}/R.java').splitlines():
    if m := re.search(r'class (\w+)', line):
        kind = m[1]
    elif (m := re.search(r'int (\w+) = (0x\w+)', line)) and (kind, m[1]) in defined:
        public += f'<public type="{kind}" name="{defined[kind, m[1]]}" id="{m[2]}"/>\n'
write(T + '/res/values/public.xml', f'<resources>\n{public}</resources>\n')

# Debian's aapt 1 rejects aapt2's <id name/> and android: attributes newer than its API 29 framework
for f in glob.glob(T + '/res/**/*.xml', recursive=True) + glob.glob(T + '/aar/*/res/**/*.xml', recursive=True) + [T + '/AndroidManifest.xml']:
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', read(f))
    write(f, re.sub(rf'\s+android:({NEWER})="[^"]*"|<(item|attr) name="android:({NEWER})"[^>]*?(/>|>[^<]*</item>)', '', s))

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', T + '/AndroidManifest.xml',
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', T + '/r', '-F', T + '/res.ap_', '-S', T + '/res']
cmd += [x for d in aars + tests if os.path.isdir(d + '/res') for x in ('-S', d + '/res')]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
libs = [package(d + '/AndroidManifest.xml') for d in aars if os.path.isfile(d + '/R.txt') and os.path.getsize(d + '/R.txt')]
os.makedirs(T + '/r', exist_ok=True)
subprocess.run(cmd + ['--extra-packages', ':'.join(libs)], check=True)

# the app's R is the hand-written R.java; aapt's R classes of the libraries are compiled here
os.remove(f'{T}/r/{app.replace(".", "/")}/R.java')
subprocess.run(['javac', '-d', T + '/classes'] + glob.glob(T + '/r/**/R.java', recursive=True), check=True)

write(T + '/test-classes/com/android/tools/test_config.properties',
      f'android_merged_manifest={T}/AndroidManifest.xml\nandroid_resource_apk={T}/res.ap_\nandroid_custom_package={app}\n')
