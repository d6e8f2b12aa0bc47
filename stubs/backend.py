#!/usr/bin/env python3
"""Stand-in for the certificate verification backend, which can't be had here.

A small working replacement for the seven endpoints the app calls, answered from data.json beside
this file: it looks certificates up by what the app sends, computes each certificate's StatusCode
from today's date, its dates and its cancellation, issues tokens at login, answers HTTP 401 to a
request whose token it did not issue, and records every verification for the history endpoint.
Listens on localhost only: python3 stubs/backend.py [port] (default 8085, the port the app's
R.string.AKI_VIC_BASE_URL names).
"""
import datetime
import json
import os
import secrets
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

GENUINE, EXPIRED, CANCELLED, UPCOMING = 100, 200, 300, 500

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
TOKENS = {}    # token -> the user's first name
HISTORY = []   # one entry per verification, oldest first
LOCK = threading.Lock()


def same(a, b):
    return a is not None and b is not None and str(a).strip().upper() == str(b).strip().upper()


def status_code(cert, start_key, end_key):
    """Cancelled, else upcoming before the start date, expired after the end date, else genuine."""
    if cert.get('IsCancelled'):
        return CANCELLED
    today = datetime.date.today()
    if today < datetime.date.fromisoformat(cert[start_key][:10]):
        return UPCOMING
    if today > datetime.date.fromisoformat(cert[end_key][:10]):
        return EXPIRED
    return GENUINE


def with_status(cert, start_key, end_key):
    code = status_code(cert, start_key, end_key)
    names = {GENUINE: 'Genuine', EXPIRED: 'Expired', CANCELLED: 'Cancelled', UPCOMING: 'Upcoming'}
    return dict(cert, StatusCode=code, CertificateStatus=names[code])


def record(user, cert, print_code, registration, code):
    with LOCK:
        HISTORY.append({
            'Verifier': user,
            'CertificateNumber': (cert or {}).get('CertificateNumber') or (cert or {}).get('certificateNumber')
                                 or (cert or {}).get('CertificateNo'),
            'PrintCode': print_code,
            'RegistrationNumber': registration,
            'ValidationReason': 'Found' if cert else 'Not found',
            'CertificateValidationResult': (cert or {}).get('CertificateStatus', 'Invalid'),
            'RequestTime': datetime.datetime.now().strftime('%Y-%m-%dT%H:%M:%S'),
            'IsSuccessful': cert is not None,
            'CertificateTypeId': code,
        })


def version(body, user):
    versions = [{'VerificationAndroidVersion': v} for v in DATA['androidVersions']]
    return {'rcode': 200, 'callbackObj': {'GetMobileVersion': versions}}


def motor(body, user):
    print_code, number = body.get('PrintCode'), body.get('CertificateNumber')
    vehicle = body.get('VehicleRegORChassNumber')
    for cert in DATA['motor']:
        if ((same(cert['PrintCode'], print_code) or same(cert['CertificateNumber'], number))
                and (same(cert['Registrationnumber'], vehicle) or same(cert['Chassisnumber'], vehicle))):
            found = with_status(cert, 'ValidFrom', 'ValidTill')
            record(user, found, print_code, cert['Registrationnumber'], found['StatusCode'])
            return {'rcode': 200, 'callbackObj': {'VerifyCertificatesOpen': found}}
    record(user, None, print_code, vehicle, 0)
    return {'rcode': 503, 'callbackObj': None}


def life(body, user):
    print_code = body.get('PrintCode')
    for cert in DATA['life']:
        if same(cert['PrintCode'], print_code) and same(cert['KenyaIDProposer'], body.get('KenyaIDProposer')):
            found = with_status(cert, 'DateOfCommencement', 'DateOfMaturity')
            record(user, found, print_code, '', found['StatusCode'])
            return {'rcode': 200, 'callbackObj': {'lifeInsuranceCertificate': found}}
    record(user, None, print_code, None, 0)
    return {'rcode': 503, 'callbackObj': None}


def by_print_code(kind, key):
    def answer(body, user):
        print_code = body.get('PrintCode')
        for cert in DATA[kind]:
            if same(cert['PrintCode'], print_code):
                found = with_status(cert, 'StartDate', 'EndDate')
                record(user, found, print_code, cert.get('Registrationnumber', ''), found['StatusCode'])
                return {'rcode': 200, 'callbackObj': {key: found}}
        record(user, None, print_code, None, 0)
        return {'rcode': 400, 'callbackObj': None}
    return answer


def history(body, user):
    start = datetime.datetime.strptime(body['FromDate'], '%d/%m/%Y').date()
    end = datetime.datetime.strptime(body['ToDate'], '%d/%m/%Y').date()
    with LOCK:
        rows = [dict((k, v) for k, v in h.items() if k != 'Verifier') for h in reversed(HISTORY)
                if same(h['Verifier'], body.get('VerifierUniqueID'))
                and start <= datetime.date.fromisoformat(h['RequestTime'][:10]) <= end]
    return {'rcode': 200, 'callbackObj': {'OpenVerificationHistory': rows}}


def login(headers):
    try:
        device = json.loads(headers.get('MobileParameter') or '{}').get('imeino1')
    except ValueError:
        device = None
    users = DATA['users']
    # The user registered for this device; any other device signs in as the first user listed.
    user = next((u for u in users if same(u['deviceId'], device)), users[0])
    token = secrets.token_hex(16)
    with LOCK:
        TOKENS[token] = user['firstName']
    return {'rcode': 200, 'callbackObj': {'firstName': user['firstName'], 'token': token}}


OPEN = {'/MobileVersion/GetNewMobileVersion': version}
SIGNED_IN = {
    '/OpenVerification/UserOpenCertificateVerification': motor,
    '/LifeVerification/LifeCertificateVerification': life,
    '/MarineVerification/MarineVerification': by_print_code('marine', 'MarineInsuranceCertificate'),
    '/PIVerification/PIVerification': by_print_code('pi', 'PIInsuranceCertificate'),
    '/OpenVerification/OpenVerificationHistory': history,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        try:
            body = json.loads(self.rfile.read(length) or b'{}')
        except ValueError:
            return self.answer(400, {'rcode': 400, 'callbackObj': None})
        if self.path == '/Account/MobileLogin':
            return self.answer(200, login(self.headers))
        if self.path in OPEN:
            return self.answer(200, OPEN[self.path](body, None))
        if self.path not in SIGNED_IN:
            return self.answer(404, {'rcode': 404, 'callbackObj': None})
        auth = self.headers.get('Authorization') or ''
        with LOCK:
            user = TOKENS.get(auth[len('Bearer '):]) if auth.startswith('Bearer ') else None
        if user is None:
            return self.answer(401, {'rcode': 401, 'callbackObj': None})
        try:
            self.answer(200, SIGNED_IN[self.path](body, user))
        except (KeyError, ValueError):
            self.answer(200, {'rcode': 500, 'callbackObj': None})

    def answer(self, status, payload):
        data = json.dumps(payload).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8085
    print(f'backend stand-in on http://localhost:{port}', flush=True)
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
