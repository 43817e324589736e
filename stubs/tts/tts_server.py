#!/usr/bin/env python3
"""Stand-in for the speech servers the app names (fanyi.baidu.com/gettts and the Aliyun
nls-gateway TTS URL), which can't be reached here. It answers any GET that carries a `text`
parameter with real Mandarin speech made by Debian's espeak-ng, as a WAV file.

Speed: Baidu's `spd` (the app sends 2, 3 or 4) and Aliyun's `speech_rate` (-500 to 500) set the
espeak-ng rate in words per minute.

Usage: python3 stubs/tts/tts_server.py [PORT]   (default 8765, on 127.0.0.1)
The app reaches it through the system properties org.vv.tts.baidu and org.vv.tts.aliyun.
"""
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def rate(query):
    if 'spd' in query:
        return 80 + 30 * int(query['spd'][0])
    if 'speech_rate' in query:
        return int(175 * (1 + int(query['speech_rate'][0]) / 1000))
    return 175


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = parse_qs(urlparse(self.path).query)
        if not query.get('text'):
            self.send_error(400, 'text is required')
            return
        wav = subprocess.run(['espeak-ng', '-v', 'cmn', '-s', str(max(80, min(450, rate(query)))), '--stdout',
                              query['text'][0]], capture_output=True, check=True).stdout
        self.send_response(200)
        self.send_header('Content-Type', 'audio/wav')
        self.send_header('Content-Length', str(len(wav)))
        self.end_headers()
        self.wfile.write(wav)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
