#!/usr/bin/env python3
"""Writes placeholder art: one solid shape per PNG (circle, square or ring), small size.
usage: placeholder_png.py OUT.png SHAPE RRGGBB [SIZE]"""
import struct, sys, zlib

def png(path, shape, color, size=48):
    r, g, b = (int(color[i:i + 2], 16) for i in (0, 2, 4))
    c = (size - 1) / 2.0
    rows = []
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            d = ((x - c) ** 2 + (y - c) ** 2) ** 0.5
            inside = {"circle": d <= c, "square": True,
                      "ring": c * 0.6 <= d <= c}[shape]
            row += bytes((r, g, b, 255)) if inside else bytes(4)
        rows.append(bytes(row))
    def chunk(t, data):
        return struct.pack(">I", len(data)) + t + data + struct.pack(">I", zlib.crc32(t + data) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
    data += chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b"")
    open(path, "wb").write(data)

if __name__ == "__main__":
    png(sys.argv[1], sys.argv[2], sys.argv[3], int(sys.argv[4]) if len(sys.argv) > 4 else 48)
