#!/bin/sh
# Builds the MIDlet, starts the photo service stand-in on 127.0.0.1:${PORT:-8080} and opens the
# MIDlet in the MicroEmulator window; with no display, in an Xvfb display :99.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -DincludeScope=runtime
java -cp target/classes PhotoService "$PORT" &
SERVICE=$!
trap 'kill $SERVICE' EXIT
if [ -z "$DISPLAY" ]; then
	Xvfb :99 -screen 0 1024x768x24 -nolisten tcp &
	trap 'kill $SERVICE $!' EXIT
	export DISPLAY=:99
	sleep 1
fi
mkdir -p target/emu-home
java -Duser.home=target/emu-home \
	-Dservice.url="http://127.0.0.1:$PORT/service/get_base.aspx?geturlbase=1" \
	-Dcamera.picture=stubs/camera.png \
	-cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main \
	--appclassloader system --impl org.microemu.cldc.file.FileSystem \
	--resizableDevice 320 240 MainMidlet
