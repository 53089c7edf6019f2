#!/bin/bash
# The start command: builds, then runs the program under Robolectric through the host
# (src/test/java/com/solnero/recorder/host/StartProgram.java), which reads commands from standard input.
# Its arguments go to java, e.g. -Drecorder.files=DIR (see README).
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile </dev/null >&2 # the build reads no commands
T=app/target
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Drecorder.host=start "$@" \
  -cp "$T/test-classes:$T/classes:$(cat $T/test-classpath.txt)" com.solnero.recorder.host.StartProgram
