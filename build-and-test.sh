#!/usr/bin/env bash
# Builds the app and runs all tests on a clean checkout: installs Debian's aapt and framework
# resources where they are missing, then Maven (Kotlin + aapt + Robolectric).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res unzip
fi
mvn -B --no-transfer-progress test
