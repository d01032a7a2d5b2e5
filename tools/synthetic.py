#!/usr/bin/env python3
"""Build step, run by tools/prepare-android.sh after the sources are linked: writes the view accessors
that the kotlinx.android.synthetic compiler plugin made (the plugin no longer runs on this Kotlin
compiler), as Kotlin sources in the folder given, which the Kotlin compile reads.
For each layout that a Kotlin file in target/java-src imports as kotlinx.android.synthetic.main.<layout>,
every view with an android:id becomes a property on Activity, and in the package <layout>.view one on
View, typed from the view's tag. A tag naming a class that is not in the build is typed View, so the
error shows in the file that uses it. As with the plugin, a view that is not there reads as null."""
import os, re, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
out = sys.argv[1]
os.makedirs(out, exist_ok=True)
app = re.search(r'package="([^"]+)"', open('src/main/AndroidManifest.xml', encoding='utf-8').read()).group(1)

def found(cls):
    path = cls.replace('.', '/')
    return any(os.path.exists(p) for p in (f'target/java-src/{path}.java', f'target/java-src/{path}.kt',
                                           f'stubs/java/{path}.java', f'stubs/java/{path}.kt', f'target/classes/{path}.class'))

def view_type(tag):
    if tag in ('include', 'merge', 'fragment', 'view'):
        return 'android.view.View'
    if '.' not in tag:
        if tag in ('View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView'):
            return 'android.view.' + tag
        return ('android.webkit.' if tag == 'WebView' else 'android.widget.') + tag
    if tag.startswith('android.') and not tag.startswith('android.support.') or found(tag):
        return tag
    return 'android.view.View'

layouts = set()
for d, _, files in os.walk('target/java-src', followlinks=True):
    for f in files:
        if f.endswith('.kt'):
            text = open(os.path.join(d, f), encoding='utf-8').read()
            layouts |= set(re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)', text, re.M))

for layout in sorted(layouts):
    xml = f'src/main/res/layout/{layout}.xml'
    if not os.path.exists(xml):
        continue
    views = {}
    for e in ET.parse(xml).iter():
        m = re.match(r'@\+?id/(\w+)$', e.get(A + 'id', ''))
        if m and m.group(1) not in views:
            views[m.group(1)] = view_type(e.tag)
    for pkg, receiver in ((layout, 'android.app.Activity'), (layout + '.view', 'android.view.View')):
        lines = [f'package kotlinx.android.synthetic.main.{pkg}', '', f'import {app}.R', '',
                 '@Suppress("UNCHECKED_CAST")', 'private fun <T> Any?.view(): T = this as T', '']
        lines += [f'val {receiver}.{name}: {t} get() = findViewById<android.view.View>(R.id.{name}).view()'
                  for name, t in views.items()]
        path = os.path.join(out, 'kotlinx/android/synthetic/main', pkg.replace('.', '/') + '.kt')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
