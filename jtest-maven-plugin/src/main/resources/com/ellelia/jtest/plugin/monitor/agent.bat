@echo off
rem Prints the JVM argument that attaches the monitoring agent (agent.jar) with its settings
rem (agent.properties), both found beside this script.
setlocal
set "DIR=%~dp0"
set "DIR=%DIR:\=/%"
echo -javaagent:"%DIR%agent.jar"=settings="%DIR%agent.properties"
endlocal
