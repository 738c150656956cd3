// coverage.skip: nothing is instrumented and no runtime settings are written.
def log = new File(basedir, 'build.log').text
assert log.contains('Instrumentation skipped.')
assert !new File(basedir, 'target/classes/runtime.settings').exists()
assert !new File(basedir, 'target/jtest/metadata.data').exists()
