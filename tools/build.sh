#!/usr/bin/env bash
# Builds from a clean checkout and runs every test: system tools, AAR jars, the Maven build, then the
# check that the first commit's generated-style Java files are the ones compiled.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
tools/android-prep.sh
mvn -B "$@" test
tools/check-hand-written.sh | grep -c '^hand-written' | sed 's/^/hand-written classes compiled: /'
