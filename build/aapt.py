#!/usr/bin/env python3
"""Runs aapt over the app's resources and those of every unpacked AAR: writes R.java for the app
and each library package, and the resource apk Robolectric reads.
Usage: aapt.py <unpacked-aars-dir> <framework-res.apk> <target-dir>"""
import os, re, subprocess, sys

aars, framework, target = sys.argv[1:4]
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
packages, res_dirs = [], []
for name in sorted(os.listdir(aars)):
    manifest = os.path.join(aars, name, "AndroidManifest.xml")
    if not os.path.isfile(manifest):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    if package not in packages:
        packages.append(package)
    res = os.path.join(aars, name, "res")
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)

command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "--custom-package", "com.ixrovan.rni.vsco.afterlight.blacky",
           "--extra-packages", ":".join(packages),
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", framework,
           "-J", os.path.join(target, "generated-sources/r"),
           "-F", os.path.join(target, "resources.ap_"),
           "-A", os.path.join(base, "src/main/assets"),
           "-S", os.path.join(base, "src/main/res")]
for res in res_dirs:
    command += ["-S", res]
subprocess.run(command, check=True)
