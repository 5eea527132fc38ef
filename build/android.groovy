// Run by gmavenplus (phase generate-sources; `project`, `session`, `log` bound). It
// 1. unpacks every AAR dependency (all scopes) to target/aar/<groupId>/<artifactId>-<version>/ and swaps the
//    artifact's file for its classes.jar with a jar handler, so javac and surefire put it on their class paths;
// 2. makes each src/main/db/<name>.sql into the asset target/generated-assets/<name>.db (sqlite-jdbc), when the SQL
//    is newer than the .db;
// 3. runs aapt v1 on src/main/res + res/ of compile/runtime AARs (+ assets) -> R.java (app + library packages),
//    resources.ap_;
// 4. writes Robolectric's com/android/tools/test_config.properties;
// 5. adds stubs/android (replacements of outside libraries) and stubs/service (the web service stand-in, test
//    scope) as source roots.
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def prop = { String k, String d -> (session.userProperties[k] ?: project.properties[k] ?: d) as String }
File base = project.basedir, target = new File(project.build.directory)
String aapt = prop('android.aapt', 'aapt')
File frameworkRes = new File(prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk'))
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res'), appAssets = new File(base, 'src/main/assets')
File genDir = new File(target, 'generated-sources/r'), resApk = new File(target, 'resources.ap_')
File dbSql = new File(base, 'src/main/db'), genAssets = new File(target, 'generated-assets')

def unzip = { File zip, File dest ->
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      File out = new File(dest, e.name)
      if (!out.canonicalPath.startsWith(dest.canonicalPath + File.separator)) throw new IllegalStateException("bad entry ${e.name}")
      if (e.directory) { out.mkdirs(); return }
      out.parentFile.mkdirs()
      zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
    }
  }
}
// aapt v1 rejects aapt2's <id name="x"/> shorthand (lifecycle 2.3.x, savedstate 1.1.0): rewrite it
def fixForAapt1 = { File res ->
  res.listFiles()?.findAll { it.isDirectory() && it.name.startsWith('values') }?.each { d ->
    d.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
      String t = f.getText('UTF-8'), u = t.replaceAll(/<id(\s+name="[^"]*")\s*(\/>|>\s*<\/id>)/, '<item type="id"$1/>')
                                           .replaceAll(/\s*<attr name="android:lStar"\/>/, '')  // put back by addLStar
      if (u != t) f.setText(u, 'UTF-8')
    }
  }
}

// androidx.core's styleable ColorStateListItem holds android:lStar (API 31), which the API-29 framework-res that
// aapt links against lacks: fixForAapt1 drops it before aapt, and this puts it back into core's R (the array stays
// sorted by attribute id, the indices after it move up by one).
def addLStar = { File r ->
  if (!r.isFile()) return
  String t = r.text
  def m = t =~ /(int\[\] ColorStateListItem = \{)([^}]*)(\})/
  if (!m.find()) return
  int lStar = 0x01010647
  def ids = m.group(2).split(',')*.trim().findAll { it }.collect { Integer.decode(it) }
  int pos = ids.findIndexOf { it > lStar }; if (pos < 0) pos = ids.size()
  ids.add(pos, lStar)
  t = t.substring(0, m.start()) + m.group(1) + ids.collect { String.format('0x%08x', it) }.join(', ') + m.group(3) + t.substring(m.end())
  t = t.replaceAll(/int (ColorStateListItem_\w+)\s*=\s*(\d+);/) { all, n, i -> "int ${n}=${(i as int) >= pos ? (i as int) + 1 : i};" }
  r.text = t.replaceFirst(/(int ColorStateListItem_\w+=\d+;)/, "\$1\n        public static final int ColorStateListItem_android_lStar=${pos};")
}

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true; jarHandler.language = 'java'; jarHandler.extension = 'jar'
def extra = [], resDirs = [], assetDirs = [], packages = new LinkedHashSet<String>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  File dir = new File(target, "aar/${a.groupId}/${a.artifactId}-${a.baseVersion}"), stamp = new File(dir, '.unpacked')
  if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
    dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir); fixForAapt1(new File(dir, 'res')); stamp.text = a.file.path
  }
  File classes = new File(dir, 'classes.jar')
  if (!classes.exists()) new ZipOutputStream(new FileOutputStream(classes)).close()  // resource-only AAR
  a.file = classes
  a.artifactHandler = jarHandler
  new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->  // jars bundled in the AAR
    def x = new DefaultArtifact(a.groupId, "${a.artifactId}__${j.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
    x.file = j; extra << x
  }
  if (a.scope in ['compile', 'runtime']) {  // test-scoped AARs (androidx.test:monitor) only go on the test class path
    File res = new File(dir, 'res'), assets = new File(dir, 'assets'), rtxt = new File(dir, 'R.txt')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    if (assets.isDirectory()) assetDirs << assets
    if (rtxt.isFile() && rtxt.length() > 0) packages << new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
  }
}
project.artifacts.addAll(extra)

// ---- lookup DB assets: one .db per .sql, written to a temporary file and renamed when complete ----
dbSql.listFiles()?.findAll { it.name.endsWith('.sql') }?.each { sql ->
  File db = new File(genAssets, (sql.name - ~/\.sql$/) + '.db'), tmp = new File(genAssets, db.name + '.tmp')
  if (db.isFile() && db.lastModified() >= sql.lastModified()) return
  genAssets.mkdirs(); tmp.delete()
  new org.sqlite.JDBC().connect("jdbc:sqlite:${tmp.path}", new Properties()).withCloseable { c ->
    c.createStatement().withCloseable { it.executeUpdate(sql.getText('UTF-8')) }  // runs every statement of the script
  }
  db.delete()
  if (!tmp.renameTo(db)) throw new IllegalStateException("cannot write ${db}")
  log.info("sqlite: ${sql.name} -> ${db}")
}

// ---- aapt (skipped when the command is unchanged and no input is newer than the APK) ----
if (!frameworkRes.isFile()) throw new IllegalStateException("${frameworkRes} missing: apt-get install -y aapt android-framework-res")
def mf = new XmlSlurper().parse(manifest)
String appPkg = mf.@package.text()
packages.remove(appPkg)
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-I', frameworkRes.path,
           '-J', genDir.path, '-F', resApk.path]  // add '--non-constant-id' for non-final ids
([appRes] + resDirs).findAll { it.isDirectory() }.each { cmd += ['-S', it.path] }  // first -S wins
([appAssets, genAssets] + assetDirs).findAll { it.isDirectory() }.each { cmd += ['-A', it.path] }
if (packages) cmd += ['--extra-packages', packages.join(':')]
File cmdFile = new File(target, 'aapt-command.txt')
String cmdText = cmd.join(' \\\n  ') + '\n'
def inputs = [manifest] + resDirs.collect { new File(it.parentFile, '.unpacked') }
[appRes, appAssets, genAssets].findAll { it.isDirectory() }.each { d -> d.eachFileRecurse { inputs << it } }
if (!(resApk.isFile() && genDir.isDirectory() && cmdFile.isFile() && cmdFile.text == cmdText &&
      inputs.every { it.lastModified() <= resApk.lastModified() })) {
  genDir.deleteDir(); genDir.mkdirs(); resApk.delete(); cmdFile.text = cmdText
  def proc
  try { proc = new ProcessBuilder(cmd as String[]).redirectErrorStream(true).start() }
  catch (IOException e) { throw new IllegalStateException("cannot run ${aapt}: apt-get install -y aapt android-framework-res", e) }
  String out = proc.inputStream.text
  int rc = proc.waitFor()
  if (out.trim()) log.info(out.trim())
  if (rc != 0) { cmdFile.delete(); throw new IllegalStateException("aapt failed (exit ${rc}); command in target/aapt-command.txt") }
  addLStar(new File(genDir, 'androidx/core/R.java'))
  log.info("aapt: app + ${resDirs.size()} library res dirs -> ${resApk.name}; R for ${appPkg} + ${packages.size()} library packages")
}
project.addCompileSourceRoot(genDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/android').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/service').path)

// ---- Robolectric 4.18.1 reads exactly these three keys (DefaultManifestFactory) ----
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${resApk.absolutePath}\nandroid_custom_package=${appPkg}\n"
