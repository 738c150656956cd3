// A home without jtestcli: the goal fails with the command's message.
def log = new File(basedir, 'build.log').text
assert log.contains('Failed to execute goal com.ellelia.jtest:jtest-maven-plugin')
assert log.contains('Cannot run program "' + new File(basedir, 'jtestcli').absolutePath + '"')
