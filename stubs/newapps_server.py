#!/usr/bin/env python3
"""Stand-in for the publisher's new-apps server, which can't be had here.

Serves GET /newapps.php, the JSON array of {name, icon, url} in DIR/apps.json, and GET /icons/<file>
from DIR/icons, on 127.0.0.1:PORT. DIR defaults to stubs/newapps beside this file.
Run: python3 stubs/newapps_server.py PORT [DIR]
"""
import http.server
import os
import sys
from functools import partial


class Handler(http.server.SimpleHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] == "/newapps.php":
            self.path = "/apps.json"
        super().do_GET()


if __name__ == "__main__":
    folder = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "newapps")
    server = http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])),
                                             partial(Handler, directory=folder))
    server.serve_forever()
