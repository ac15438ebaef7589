#!/usr/bin/env bash
# Proves that every hand-written generated-style Java file under src/main/java is what ended up in
# target/classes: kapt's own copies carry annotations that the hand-written ones lack
# (@DaggerGenerated / @InstallIn / @HiltViewModelMap / @OriginatingElement / @ScopeMetadata ...).
set -euo pipefail
cd "$(dirname "$0")/.."
bad=0
while IFS= read -r src; do
  rel="${src#target/main-src/}"; base="target/classes/${rel%.java}"
  for cls in "$base.class" "$base"\$*.class; do
    [ -f "$cls" ] || continue
    if javap -v "$cls" | grep -qE 'DaggerGenerated|dagger/hilt/InstallIn|HiltViewModelMap|OriginatingElement|GeneratedEntryPoint|ScopeMetadata'; then
      echo "KAPT COPY: $cls"; bad=1
    else
      echo "hand-written: $cls"
    fi
  done
done < <(find target/main-src -name '*.java' | sort)
exit $bad
