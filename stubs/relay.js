// Stand-in for the public nostr relays, which cannot be reached from here: a small NIP-01 relay
// over websockets for the app's nostr client (point it here with -Dnostr.relays=ws://localhost:7447).
// It checks each event's id and BIP-340 signature, keeps accepted events in memory, answers REQ
// with the stored matches (newest first) then EOSE, and sends later accepted events to every open
// subscription that they match.
// Run: node stubs/relay.js (port from RELAY_PORT, default 7447), or require it and call start(port).
'use strict';

const crypto = require('crypto');
const { WebSocketServer } = require('ws');
const { schnorr } = require('@noble/curves/secp256k1');

const HEX64 = /^[0-9a-f]{64}$/;
const HEX128 = /^[0-9a-f]{128}$/;
const TAG_FILTER = /^#[a-zA-Z]$/;

const isStringArray = (a) => Array.isArray(a) && a.every((s) => typeof s === 'string');
const isCount = (n) => Number.isInteger(n) && n >= 0;

function shapeError(e) {
  if (e === null || typeof e !== 'object' || Array.isArray(e)) return 'event is not an object';
  if (typeof e.id !== 'string' || !HEX64.test(e.id)) return 'id is not 64 lowercase hex';
  if (typeof e.pubkey !== 'string' || !HEX64.test(e.pubkey)) return 'pubkey is not 64 lowercase hex';
  if (typeof e.sig !== 'string' || !HEX128.test(e.sig)) return 'sig is not 128 lowercase hex';
  if (!isCount(e.created_at)) return 'created_at is not a unix time';
  if (!isCount(e.kind) || e.kind > 65535) return 'kind is not an integer from 0 to 65535';
  if (!Array.isArray(e.tags) || !e.tags.every(isStringArray)) return 'tags is not an array of string arrays';
  if (typeof e.content !== 'string') return 'content is not a string';
  return null;
}

function computeId(e) {
  const serialized = JSON.stringify([0, e.pubkey, e.created_at, e.kind, e.tags, e.content]);
  return crypto.createHash('sha256').update(serialized, 'utf8').digest('hex');
}

function verifySig(e) {
  try {
    return schnorr.verify(e.sig, e.id, e.pubkey);
  } catch (err) {
    return false;
  }
}

function filterError(f) {
  if (f === null || typeof f !== 'object' || Array.isArray(f)) return 'filter is not an object';
  for (const key of ['ids', 'authors', ...Object.keys(f).filter((k) => TAG_FILTER.test(k))]) {
    if (key in f && !isStringArray(f[key])) return key + ' is not an array of strings';
  }
  if ('kinds' in f && !(Array.isArray(f.kinds) && f.kinds.every(Number.isInteger))) return 'kinds is not an array of integers';
  for (const key of ['since', 'until', 'limit']) {
    if (key in f && !isCount(f[key])) return key + ' is not a non-negative integer';
  }
  return null;
}

function matches(f, e) {
  if (f.ids && !f.ids.some((p) => e.id.startsWith(p))) return false;
  if (f.authors && !f.authors.some((p) => e.pubkey.startsWith(p))) return false;
  if (f.kinds && !f.kinds.includes(e.kind)) return false;
  if (f.since !== undefined && e.created_at < f.since) return false;
  if (f.until !== undefined && e.created_at > f.until) return false;
  for (const key of Object.keys(f).filter((k) => TAG_FILTER.test(k))) {
    const name = key.slice(1);
    if (!e.tags.some((t) => t[0] === name && f[key].includes(t[1]))) return false;
  }
  return true;
}

// Newest first; among events of the same second, the lowest id first (NIP-01).
const newestFirst = (a, b) => b.created_at - a.created_at || (a.id < b.id ? -1 : a.id > b.id ? 1 : 0);

function start(port = Number(process.env.RELAY_PORT || 7447)) {
  const events = new Map(); // id -> event
  const subscriptions = new Map(); // socket -> Map(subId -> filters)

  function query(filters) {
    const sorted = [...events.values()].sort(newestFirst);
    const found = new Map();
    for (const f of filters) {
      const hits = sorted.filter((e) => matches(f, e));
      for (const e of f.limit === undefined ? hits : hits.slice(0, f.limit)) found.set(e.id, e);
    }
    return [...found.values()].sort(newestFirst);
  }

  function broadcast(e) {
    for (const [socket, subs] of subscriptions) {
      for (const [subId, filters] of subs) {
        if (filters.some((f) => matches(f, e))) socket.send(JSON.stringify(['EVENT', subId, e]));
      }
    }
  }

  function onEvent(socket, e) {
    const problem = shapeError(e);
    if (problem) {
      if (e && typeof e.id === 'string') return socket.send(JSON.stringify(['OK', e.id, false, 'invalid: ' + problem]));
      return socket.send(JSON.stringify(['NOTICE', 'invalid: ' + problem]));
    }
    if (computeId(e) !== e.id) return socket.send(JSON.stringify(['OK', e.id, false, 'invalid: event id does not match']));
    if (!verifySig(e)) return socket.send(JSON.stringify(['OK', e.id, false, 'invalid: bad signature']));
    if (events.has(e.id)) return socket.send(JSON.stringify(['OK', e.id, true, 'duplicate: already have this event']));
    const stored = { id: e.id, pubkey: e.pubkey, created_at: e.created_at, kind: e.kind, tags: e.tags, content: e.content, sig: e.sig };
    events.set(e.id, stored);
    socket.send(JSON.stringify(['OK', e.id, true, '']));
    broadcast(stored);
  }

  function onMessage(socket, data) {
    let msg;
    try {
      msg = JSON.parse(data.toString('utf8'));
    } catch (err) {
      return socket.send(JSON.stringify(['NOTICE', 'error: message is not JSON']));
    }
    const type = Array.isArray(msg) ? msg[0] : undefined;
    if (type === 'EVENT' && msg.length === 2) return onEvent(socket, msg[1]);
    if ((type === 'REQ' || type === 'CLOSE') && typeof msg[1] !== 'string') {
      return socket.send(JSON.stringify(['NOTICE', 'error: ' + type + ' needs a subscription id']));
    }
    if (type === 'REQ') {
      const filters = msg.slice(2);
      const problem = filters.map(filterError).find((p) => p);
      if (problem) return socket.send(JSON.stringify(['NOTICE', 'error: ' + problem]));
      subscriptions.get(socket).set(msg[1], filters);
      for (const e of query(filters)) socket.send(JSON.stringify(['EVENT', msg[1], e]));
      return socket.send(JSON.stringify(['EOSE', msg[1]]));
    }
    if (type === 'CLOSE') return void subscriptions.get(socket).delete(msg[1]);
    socket.send(JSON.stringify(['NOTICE', 'error: unknown or malformed message']));
  }

  const server = new WebSocketServer({ host: '127.0.0.1', port });
  server.on('connection', (socket) => {
    subscriptions.set(socket, new Map());
    socket.on('message', (data) => onMessage(socket, data));
    socket.on('close', () => subscriptions.delete(socket));
    socket.on('error', () => subscriptions.delete(socket));
  });

  return new Promise((resolve, reject) => {
    server.once('error', reject);
    server.once('listening', () => {
      const url = 'ws://localhost:' + server.address().port;
      const close = () => new Promise((done) => {
        for (const socket of server.clients) socket.terminate();
        server.close(() => done());
      });
      resolve({ url, close });
    });
  });
}

module.exports = { start };

if (require.main === module) {
  start().then((relay) => {
    console.log('relay ready ' + relay.url);
    const stop = () => relay.close().then(() => process.exit(0));
    process.once('SIGTERM', stop);
    process.once('SIGINT', stop);
  }, (err) => {
    console.error('relay failed to start: ' + err.message);
    process.exit(1);
  });
}
