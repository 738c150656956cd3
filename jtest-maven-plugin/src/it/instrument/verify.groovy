// The tests ran on instrumented classes, and the stand-in runtime recorded what they executed.
def target = new File(basedir, 'target')
assert new File(target, 'jtest/metadata.data').isFile()
def settings = new Properties()
new File(target, 'classes/runtime.settings').withInputStream { settings.load(it) }
def out = new File(target, 'jtest/runtime_coverage')
assert new File(settings.getProperty('JTEST.COVERAGE.OUT')).canonicalPath == out.canonicalPath
// one file a test run: both runs, the second without clean, ran on instrumented classes
def files = out.listFiles().findAll { it.name.startsWith('runtime_coverage_') }
assert files.size() == 2
files.each {
  def text = it.text
  // the constructor (line 3) and next() (line 7) ran, reset() did not
  assert text =~ /class -?\d+ it\/Counter lines 3 7\n/
  assert text.contains('test it.CounterTest#countsUp')
  assert text.contains('test it.CounterTest#picksSquare')
}
def log = new File(basedir, 'build.log').text
assert log.count('Tests run: 2, Failures: 0, Errors: 0, Skipped: 0\n') == 2
