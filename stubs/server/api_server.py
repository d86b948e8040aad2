#!/usr/bin/env python3
"""Stand-in for the AldeBex API server (api.php), which can't be had here.

Run: python3 stubs/server/api_server.py PORT
It listens on 127.0.0.1:PORT and answers POST api.php?method=NAME with the form fields that the
app's API class sends, in JSON as APIResponse reads it. Its parameters, parking lots and the emails
of trusted users, super users, admins and simulated drivers come from data.json beside it;
accounts, sessions, fixes and freed spaces live in memory while it runs. Times go over the wire in
seconds relative to the login of each session, and are kept here on the server's own clock.
"""
import hashlib
import json
import os
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)

USER_PROFILE_NORMAL, USER_PROFILE_TRUSTED_USER, USER_PROFILE_SUPER_USER, USER_PROFILE_ADMIN = 1, 2, 3, 4
PARKING_SPACE_TYPE_DEFAULT, PARKING_SPACE_TYPE_TRUSTED, PARKING_SPACE_TYPE_ADMIN = 11, 12, 13
SNAKE_TYPE_SIMUL, PARKING_SPACE_TYPE_SIMUL = 9, 10

accounts = {}  # email -> hash of the password, as the app makes it
sessions = {}  # sid -> {'email', 'login', 'number', 'searching'}
fixes = []     # {'sid', 'time', 'latitude', 'longitude', 'accuracy'}
spaces = []    # {'id', 'sid', 'time', 'latitude', 'longitude', 'type'}; the id is the place in this list, from 1
lock = threading.Lock()


def ko(message):
    return {'result': 'ko', 'errorMessage': message}


def profile_of(email):
    return DATA['profiles'].get(email, USER_PROFILE_NORMAL)


def space_type(email):
    """The type of a space freed by this account: simulated, else as MapActivity.locateParkingSpot gives it."""
    if email in DATA['simulations']:
        return PARKING_SPACE_TYPE_SIMUL
    profile = profile_of(email)
    if profile in (USER_PROFILE_ADMIN, USER_PROFILE_SUPER_USER):
        return PARKING_SPACE_TYPE_ADMIN
    if profile == USER_PROFILE_TRUSTED_USER:
        return PARKING_SPACE_TYPE_TRUSTED
    return PARKING_SPACE_TYPE_DEFAULT


def authenticate(form):
    email, hash_password = form['email'], form['hashPassword']
    if form['shouldCreateAccount'] == '1':
        if email in accounts:
            return ko('An account already exists for this email address.')
        accounts[email] = hash_password
    elif accounts.get(email) != hash_password:
        return ko('Wrong email address or password.')
    sessions[form['sid']] = {'email': email, 'login': time.time(), 'number': len(sessions) + 1, 'searching': False}
    return {'result': 'ok', 'profile': profile_of(email),
            'params': [{'field': name, 'val': value} for name, value in DATA['params'].items()],
            'static': DATA['lots']}


def reset_password(form):
    email = form['email']
    if email not in accounts:
        return ko('No account exists for this email address.')
    password = secrets.token_urlsafe(8)
    accounts[email] = hashlib.sha256(password.encode('utf-8')).hexdigest()
    # In place of the mail that the real server sends
    print('New password for %s: %s' % (email, password), flush=True)
    return {'result': 'ok'}


def synchronize(form):
    sid = form['sid']
    session = sessions.get(sid)
    if session is None:
        return ko('Unknown session.')
    now, login = time.time(), session['login']
    session['searching'] = form['isSearching'] == '1'
    for latitude, longitude, seconds, accuracy, _ in json.loads(form.get('myLocations', '[]')):
        fixes.append({'sid': sid, 'time': login + seconds, 'latitude': latitude, 'longitude': longitude, 'accuracy': accuracy})
    freed_type = space_type(session['email'])
    for latitude, longitude, seconds, _, _ in json.loads(form.get('parkingPlaces', '[]')):
        spaces.append({'id': len(spaces) + 1, 'sid': sid, 'time': login + seconds, 'latitude': latitude, 'longitude': longitude, 'type': freed_type})

    # The tracks of the other searchers, as far back as the app draws them
    since = now - DATA['params']['snakeDuration'] - DATA['params']['snakeInset']
    snakes = []
    for other_sid, other in sessions.items():
        if other_sid != sid and other['searching']:
            track = sorted((f for f in fixes if f['sid'] == other_sid and f['time'] > since), key=lambda f: f['time'])
            if track:
                snakes.append({'id': other['number'], 'points': [[f['latitude'], f['longitude'], f['time'] - login, f['accuracy']] for f in track]})
                if other['email'] in DATA['simulations']:
                    snakes[-1]['type'] = SNAKE_TYPE_SIMUL
    last_id = int(form['lastId'])
    places = [[s['latitude'], s['longitude'], s['time'] - login, s['type']] for s in spaces[last_id:] if s['sid'] != sid]
    return {'result': 'ok', 'snakes': snakes, 'parkingPlaces': places, 'lastId': len(spaces)}


METHODS = {'authenticate': authenticate, 'resetPassword': reset_password, 'synchronize': synchronize}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        method = parse_qs(urlparse(self.path).query).get('method', [''])[0]
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        form = {name: values[0] for name, values in parse_qs(body, keep_blank_values=True).items()}
        if method not in METHODS:
            reply = ko('Unknown method.')
        else:
            try:
                with lock:
                    reply = METHODS[method](form)
            except (KeyError, ValueError) as e:
                reply = ko('Bad request: %s' % e)
        data = json.dumps(reply).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
