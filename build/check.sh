#!/usr/bin/env bash
# Lists the compile errors of the whole tree: src/main/java, stubs/ and the generated R, old twins
# left out as in the pom.
# Kotlin first (mvn -Pall), then javac over all Java files with whatever Kotlin produced.
# Output: target/check/kotlin.log, target/check/java.log and a count of errors per file.
# Use: bash build/check.sh [path-prefix-filter]
set -uo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/check
mvn -B -o -Pall -Dkotlin.compiler.incremental=false generate-sources dependency:build-classpath -Dmdep.outputFile=target/check/cp.txt -q >target/check/prep.log 2>&1 || { cat target/check/prep.log | tail -30; exit 1; }
rm -rf target/check/kt target/check/java; mkdir -p target/check/kt target/check/java
mvn -B -o -Pall kotlin:compile@compile -Dkotlin.compiler.incremental=false >target/check/kotlin.log 2>&1
KOK=$?
CP="target/check/kt:target/classes:$(cat target/check/cp.txt)"
python3 - "$@" <<'PY'
import re,os,sys,subprocess
pom=open('pom.xml').read()
ex=re.findall(r'<exclude>([^<]+)</exclude>',pom)
def excluded(rel):
    for e in ex:
        if e.endswith('/**'):
            if rel.startswith(e[:-2]): return True
        elif rel==e: return True
    return False
files=[]
for root in ['src/main/java','stubs/java','stubs/server/java','target/generated-sources/r']:
    for d,_,fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                p=os.path.join(d,f); rel=os.path.relpath(p,root)
                if root.startswith('src/') and excluded(rel): continue
                files.append(p)
open('target/check/files.txt','w').write('\n'.join(files))
PY
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none --release 17 -d target/check/java \
  -cp "$CP" @target/check/files.txt >target/check/java.log 2>&1
echo "kotlin: $([ $KOK = 0 ] && echo ok || echo "$(grep -cE '^\[ERROR\] /.*\.kt: \(' target/check/kotlin.log) errors")"
echo "java:   $(grep -cE '^[^ ].*\.java:[0-9]+: error' target/check/java.log) errors"
F="${1:-}"
{ grep -oE '^\[ERROR\] /[^:]+\.kt' target/check/kotlin.log | sed 's|^\[ERROR\] '"$(pwd)"'/||'; grep -oE '^[^ ].*\.java:[0-9]+: error' target/check/java.log | sed 's/:[0-9]*: error//'; } \
  | grep -- "$F" | sort | uniq -c | sort -rn | head -${N:-40}
