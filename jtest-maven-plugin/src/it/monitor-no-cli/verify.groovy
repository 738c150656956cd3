// A home without jtestcli: the goal fails with the command's message.
def log = new File(basedir, 'build.log').text
assert log.contains('jtestcli')
assert log.contains('BUILD FAILURE')
