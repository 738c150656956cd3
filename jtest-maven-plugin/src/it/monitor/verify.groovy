// The monitoring kit holds the agent, its settings and the static coverage from the command.
def target = new File(basedir, 'target')
assert new File(target, 'classes/jtest/monitor/metadata.data').isFile() || new File(target, 'jtest/monitor/metadata.data').isFile()
def zip = new java.util.zip.ZipFile(new File(target, 'jtest/monitor/monitor.zip'))
def names = zip.entries().collect { it.name } as Set
assert names == ['monitor/agent.sh', 'monitor/agent.bat', 'monitor/agent.jar', 'monitor/agent.properties', 'monitor/static_coverage.xml'] as Set
assert zip.getInputStream(zip.getEntry('monitor/static_coverage.xml')).text.contains('metadata.data')
zip.close()
