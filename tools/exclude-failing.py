#!/usr/bin/env python3
"""Keeps build-excluded.txt in step with the build: runs `mvn compile` and puts each first-commit file that
fails to compile on the list (with its first error as the reason), until the rest compiles.
usage: tools/exclude-failing.py [--retry]   (--retry: first drop every entry that a later issue may have mended)"""
import os, re, subprocess, sys
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
lst = os.path.join(base, "build-excluded.txt")
ERR = re.compile(r"^\[ERROR\] (?:e: )?(?:file://)?%s/target/build-src/(\S+?)(?::\s*\((\d+), \d+\)|:\[(\d+),\d+\])\s*(?:error:)?\s*(.*)$" % re.escape(base))

def read():
    out = {}
    if os.path.exists(lst):
        for l in open(lst):
            if l.strip() and not l.startswith("#") and ":" in l:
                k, v = l.rstrip("\n").split(": ", 1)
                out[k] = v
    return out

def write(d):
    head = [l for l in open(lst) if l.startswith("#")] if os.path.exists(lst) else []
    with open(lst, "w") as f:
        f.writelines(head)
        for k in sorted(d):
            f.write("%s: %s\n" % (k, d[k]))

d = {} if "--retry" in sys.argv else read()
write(d)
for rnd in range(30):
    r = subprocess.run(["mvn", "-B", "-o", "-DskipTests", "compile"], cwd=base, capture_output=True, text=True)
    open("/tmp/exclude-%s-round-%d.log" % (os.path.basename(base), rnd), "w").write(r.stdout)
    new = {}
    for line in r.stdout.splitlines():
        m = ERR.match(line)
        if m:
            f = "src/main/java/" + m.group(1)
            if f not in d and f not in new:
                new[f] = "%s (line %s)" % (m.group(4).strip()[:160], m.group(2) or m.group(3))
    print("round", rnd, "rc", r.returncode, "newly excluded", len(new), flush=True)
    if r.returncode == 0:
        break
    if not new:
        print("build fails outside first-commit files; see /tmp/exclude-%s-round-%d.log" % (os.path.basename(base), rnd))
        sys.exit(1)
    d.update(new)
    write(d)
