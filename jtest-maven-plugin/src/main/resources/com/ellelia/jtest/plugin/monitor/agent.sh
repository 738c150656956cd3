#!/bin/sh
# Prints the JVM argument that attaches the monitoring agent (agent.jar) with its settings
# (agent.properties), both found beside this script.
DIR=$(cd "$(dirname "$0")" && pwd)
echo "-javaagent:$DIR/agent.jar=settings=$DIR/agent.properties"
