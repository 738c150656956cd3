// jtest.skip: metadata, agent settings and the JSON data are written, but no command runs and no kit is packed.
def monitor = new File(basedir, 'target/jtest/monitor')
assert new File(monitor, 'metadata.data').isFile()
assert new File(monitor, 'agent.properties').isFile()
assert new File(monitor, 'jtest.data.json').text.contains('default-compile')
assert !new File(monitor, 'monitor.zip').exists()
assert new File(basedir, 'build.log').text.contains('Skipping Jtest execution.')
