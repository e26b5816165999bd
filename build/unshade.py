#!/usr/bin/env python3
"""Copies a Kotlin compiler plugin jar built for the embeddable compiler (its IntelliJ classes under
org.jetbrains.kotlin.com.intellij) into one for the plain compiler that kotlin-maven-plugin runs (com.intellij):
rewrites those names in each class file's constant pool."""
import struct, sys, zipfile

OLD = (b'org/jetbrains/kotlin/com/intellij', b'org.jetbrains.kotlin.com.intellij')
NEW = (b'com/intellij', b'com.intellij')
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def unshade(data):
    count = struct.unpack_from('>H', data, 8)[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack_from('>H', data, pos + 1)[0]
            s = data[pos + 3:pos + 3 + n]
            for o, w in zip(OLD, NEW):
                s = s.replace(o, w)
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            pos += 3 + n
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)

src, dst = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
    for e in zin.infolist():
        b = zin.read(e)
        zout.writestr(e, unshade(b) if e.filename.endswith('.class') else b)
