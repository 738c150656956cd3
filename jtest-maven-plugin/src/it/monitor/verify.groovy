// The monitoring kit holds the agent, its settings and the static coverage from the command.
def monitor = new File(basedir, 'target/jtest/monitor')
def metadata = new File(monitor, 'metadata.data')
assert metadata.isFile()
def zip = new java.util.zip.ZipFile(new File(monitor, 'monitor.zip'))
def names = zip.entries().collect { it.name } as Set
assert names == ['monitor/agent.sh', 'monitor/agent.bat', 'monitor/agent.jar', 'monitor/agent.properties', 'monitor/static_coverage.xml'] as Set
assert zip.getInputStream(zip.getEntry('monitor/static_coverage.xml')).text.contains(metadata.absolutePath)
zip.close()
def data = new groovy.json.JsonSlurper().parse(new File(monitor, 'jtest.data.json'))
assert data[0].compilations*.id as Set == ['default-compile', 'default-testCompile'] as Set
assert data[0].testoutcomes.find { it.type == 'coverage.metadata' }.files == [metadata.absolutePath]
