#!/usr/bin/env bash
# Starts the program: the backend stand-in (stubs/backend) on 127.0.0.1, then the app in Robolectric
# from SplashActivity to MainActivity against it. PORT picks the stand-in's port (default 8765).
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8765}
java stubs/backend/com/example/postawklocka/stubs/BackendStub.java "$PORT" &
STUB=$!
trap 'kill $STUB' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do sleep 0.5; done
mvn -B -q test -Dtest=StartAplikacji -Dpostawklocka.api="http://127.0.0.1:$PORT/"
