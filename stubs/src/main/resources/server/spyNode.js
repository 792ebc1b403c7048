'use strict';
/*
 * Trace server for Node.js apps. Started as: node [node options] spyNode.js --spyJsServerPort=P
 * --spyJsTracedApp=/abs/app.js --spyJsChildProc=false [app args]. Listens on 127.0.0.1:P; the first
 * connection starts the app in a child node (this script, --spyJsChildProc=true) that instruments the
 * app's CommonJS modules as they load (not node_modules; async functions and generators run untraced)
 * and reports over IPC. The app uses the server's stdio. The server exits with the app's exit code
 * once the app has exited and no client is connected; killing the server ends the app.
 *
 * Protocol: one JSON message per line (UTF-8) each way; replies may come out of order.
 *   request  IDE->server  {"id":n,"type":T,"params":{..}}
 *   reply    server->IDE  {"id":n,"result":{..}}  or  {"id":n,"error":"text"}
 *   push     server->IDE  {"type":T,"body":{..}}
 * Pushes; each new connection first gets a replay: newContext, every newEvent so far, contextChanged.
 *   newContext      {"id":streamId,"agent":"node.js","url":"file:///abs/app.js","name":"app.js","pid":n,"startTime":ms}
 *   contextChanged  {"streamId":s,"change":"EXPIRED","exitCode":n}  app exited; its events stay loadable
 *   newEvent        JsonSerialization.deserializeEventMetadataExtended's shape:
 *     {"streamId":s,"eventId":1..,"files":{"<fileId>":"file:///abs/x.js"},"globalScope":appUrl (program events only),
 *      "firstEntry":{"pageEvent":{"type":K,"name":func,"file":url},"isFromSetTimeout":b,"isFromSetInterval":b,
 *                    "isFromSetImmediate":b,"time":t,"objDump":[args]},
 *      "lastEntry":{"isFromSetTimeout":b,"isFromSetInterval":b,"isFromSetImmediate":b,"time":t,"objDump":ret}}
 *     An event is one top-level entry with all it calls: a module's program run or a callback from the
 *     event loop. K: program, setTimeout, setInterval, setImmediate or callback; func: the entry's
 *     function name (below); files: every file whose elements occur in the event's stack data.
 * Requests (T: params -> result):
 *   config  serializeConfig {"realtimeEval":b,"filter":{"events":[re],"files":[re]}} -> {}. realtimeEval
 *     false stops capturing scopes for evaluate; filters are the IDE's to apply.
 *   getStack  serializeEventMetadata {"eventId":n,"streamId":s} -> {"data":[..]} (deserializeStackBaseEntries),
 *     in execution order: {"callData":"<elementId>","time":t,"objDump":d} for FS/PS (d: argument array;
 *     none for PS), R (returned value), FE (return value; none for PE or after E), E (thrown value, once for
 *     each function it leaves, before its FE); plain integer element ids for S, CDC, CDA, LGL, LGR. FS/PS open a
 *     scope, its FE/PE closes it; the rest belong to the innermost open scope.
 *   getInstrumentation  {"fileIds":["1"]} -> {"<fileId>":{"<elementId>":entry}} (unknown ids left out);
 *     entry is StaticCodeElementParser's "rowStart,colStart,rowEnd,colEnd,TYPE,func,fileId[;r,c,r,c,param]..",
 *     0-based rows and UTF-16 columns (end exclusive) of the original source. TYPE: PS/PE program
 *     (whole / end point), FS function (whole, then ";range,name" per parameter, "{}"/"[]" when
 *     destructured), FE closing brace or concise arrow body, R return, E exception (0,0,0,0), S statement
 *     (in a block, program or case; recorded as it starts), CDC/CDA
 *     branch of if or ?: taken, LGL left operand of && || ?? that gave the value, LGR right operand run.
 *     Element ids are unique across files. func as StackNode reads it: a name ("program" for module
 *     scope), or for anonymous functions [i]:N (invoked in place), [c]:N:owner (argument of a call to
 *     owner), [r]:N:owner or [r]:N (returned), [a]:N; N is the function's number in its file.
 *   getSourceFile  {"fileId":"1"} -> {"file":url,"code":original source} (deserializeSourceFile)
 *   evaluate  serializeExpressionEvaluationRequest {"file":url,"functionId":n,"expression":s,"functionsInFile":n,
 *     "timeout":ms,"includeProps","autocomplete","onlyValidPropNames","fullString","from","to","threshold"}
 *     -> {"value":P,"properties":[P]} | {"fileNotFound":true} | {"functionNotFound":true}
 *     (deserializeExpressionEvaluationResult); error when the app is not running. functionId 1 is the
 *     module scope, functions count from 2 in source order (as ExpressionEvaluator numbers them); the
 *     expression runs untraced in the scope of that function's latest call; a throw gives the error as
 *     value. P (deserializePropertyMetadata): {"name","type","value","params","length","empty","ranges","context"};
 *     type Undefined, Null, Number, Boolean, String, Array, Function, else the class name (Object, Buffer,
 *     Date..); value: primitives as text, strings cut to 100 chars unless fullString (length: full
 *     length), Error/Date/RegExp text; params: a function's parameter list; empty: no own properties;
 *     context: [streamId] on the value. includeProps: own properties (array items only by range);
 *     autocomplete adds inherited ones; onlyValidPropNames keeps identifiers. from/to (to exclusive,
 *     default length): the items, or if more than threshold none and value.ranges = bucket borders
 *     [b0,..,bn] (bucket i: b_i..b_(i+1)-1).
 *   command  serializeEventStreamCommand {"command":c,"streamId":s} -> error (no commands for node.js).
 * objDump values: util.inspect strings ("'abc'", "42", "{ a: 1 }"; errors "Name: message"). Times: epoch ms.
 */
const path = require('path'), util = require('util'), { pathToFileURL } = require('url');

const opts = {}, appArgs = [];
for (const a of process.argv.slice(2)) {
  const m = !appArgs.length && /^--spyJs(\w+)=([^]*)$/.exec(a);
  if (m) opts[m[1]] = m[2]; else appArgs.push(a);
}
const app = path.resolve(opts.TracedApp || '');
if (opts.ChildProc === 'true') child(); else server();

function server() {
  const clients = new Set(), files = new Map(), events = [], pending = new Map();
  let proc = null, streamId = null, context = null, exited = null, rid = 0;
  const send = (s, m) => s.writable && s.write(JSON.stringify(m) + '\n');
  const push = (type, body) => clients.forEach(s => send(s, { type, body }));
  const flags = t => ({ isFromSetTimeout: t === 'setTimeout', isFromSetInterval: t === 'setInterval', isFromSetImmediate: t === 'setImmediate' });

  function start() {
    proc = require('child_process').spawn(process.execPath,
      [...process.execArgv, __filename, '--spyJsChildProc=true', '--spyJsTracedApp=' + app, ...appArgs],
      { stdio: ['inherit', 'inherit', 'inherit', 'ipc'] });
    streamId = String(proc.pid);
    context = { id: streamId, agent: 'node.js', url: pathToFileURL(app).href, name: path.basename(app), pid: proc.pid, startTime: Date.now() };
    push('newContext', context);
    proc.on('message', m => {
      if (m.t === 'file') files.set(m.fileId, m);
      else if (m.t === 'event') {
        const f = {}, url = files.get(m.fileId).url;
        m.files.forEach(id => { f[id] = files.get(id).url; });
        const meta = { streamId, eventId: events.length + 1, files: f,
          firstEntry: { pageEvent: { type: m.type, name: m.name, file: url }, ...flags(m.type), time: m.start, objDump: m.args },
          lastEntry: { ...flags(m.type), time: m.end, objDump: m.ret } };
        if (m.type === 'program') meta.globalScope = url;
        events.push({ meta, data: m.data });
        push('newEvent', meta);
      } else if (m.t === 'evalResult' && pending.has(m.rid)) {
        if (m.result.value) m.result.value.context = [streamId];
        pending.get(m.rid)(m.result);
        pending.delete(m.rid);
      }
    });
    proc.on('exit', code => {
      exited = { streamId, change: 'EXPIRED', exitCode: code === null ? 1 : code };
      pending.forEach(reply => reply(null, 'the traced application has exited'));
      pending.clear();
      push('contextChanged', exited);
      if (!clients.size) process.exit(exited.exitCode);
    });
  }

  const requests = {
    config(p) {
      if (proc && proc.connected) proc.send({ t: 'config', realtimeEval: p.realtimeEval !== false });
      return {};
    },
    getStack(p) {
      const e = p.streamId === streamId && events[p.eventId - 1];
      if (!e) throw new Error(`unknown event ${p.streamId}/${p.eventId}`);
      return { data: e.data };
    },
    getInstrumentation(p) {
      const r = {};
      for (const id of p.fileIds || []) if (files.has(String(id))) r[id] = files.get(String(id)).entries;
      return r;
    },
    getSourceFile(p) {
      const f = files.get(String(p.fileId));
      if (!f) throw new Error(`unknown file ${p.fileId}`);
      return { file: f.url, code: f.code };
    },
    evaluate(p, reply) {
      if (!proc || exited) throw new Error('the traced application is not running');
      pending.set(++rid, reply);
      proc.send({ t: 'eval', rid, q: p });
    },
    command(p) {
      throw new Error(`command "${p.command}" is not supported for node.js streams`);
    }
  };

  function request(sock, line) {
    let id = null;
    const reply = (result, error) => send(sock, error === undefined ? { id, result } : { id, error });
    try {
      const m = JSON.parse(line);
      id = m.id ?? null;
      if (!Object.hasOwn(requests, m.type)) throw new Error(`unknown request type ${m.type}`);
      const r = requests[m.type](m.params || {}, reply);
      if (r !== undefined) reply(r);
    } catch (e) { reply(null, e.message); }
  }

  const srv = require('net').createServer(sock => {
    clients.add(sock);
    if (!proc) start();
    else {
      send(sock, { type: 'newContext', body: context });
      events.forEach(e => send(sock, { type: 'newEvent', body: e.meta }));
      if (exited) send(sock, { type: 'contextChanged', body: exited });
    }
    let buf = '';
    sock.setEncoding('utf8');
    sock.on('data', d => {
      buf += d;
      for (let i; (i = buf.indexOf('\n')) >= 0;) {
        const line = buf.slice(0, i).trim();
        buf = buf.slice(i + 1);
        if (line) request(sock, line);
      }
    });
    sock.on('error', () => {});
    sock.on('close', () => {
      clients.delete(sock);
      if (exited && !clients.size) process.exit(exited.exitCode);
    });
  });
  srv.on('error', e => { console.error(`trace server: ${e.message}`); process.exit(1); });
  srv.listen(+opts.ServerPort, '127.0.0.1');
  for (const s of ['SIGINT', 'SIGTERM', 'SIGHUP']) {
    process.on(s, () => { if (proc && !exited) proc.kill('SIGTERM'); process.exit(1); });
  }
}

function child() {
  const acorn = require('acorn'), Module = require('module');
  const byUrl = new Map(), elemFile = [], funcs = []; // funcs[id]: {file, no, name} per FS/PS id
  let nextId = 1, nextFile = 1, mute = 0, origin = null, ev = null, realtimeEval = true;
  const stack = [], now = () => performance.timeOrigin + performance.now();
  const post = m => { if (process.connected) process.send(m); };

  function dump(v) {
    mute++;
    try {
      if (v instanceof Error) return `${v.name}: ${v.message}`;
      const s = util.inspect(v, { depth: 1, maxArrayLength: 10, maxStringLength: 100, breakLength: Infinity, customInspect: false });
      return s.length > 200 ? s.slice(0, 200) + '...' : s;
    } catch (e) { return '?'; } finally { mute--; }
  }

  function add(id, objDump) {
    ev.files.add(elemFile[id]);
    ev.data.push({ callData: String(id), time: now(), objDump });
  }

  function enter(id, args, evaluator, program) {
    if (mute) return null;
    const fn = funcs[id];
    if (realtimeEval) fn.file.evals[fn.no] = evaluator;
    if (!stack.length) ev = { type: program ? 'program' : origin || 'callback', top: id, start: now(), args, data: [], files: new Set() };
    const frame = { id, p: program };
    stack.push(frame);
    add(id, args);
    return frame;
  }

  function exit(frame) {
    if (!frame) return;
    while (stack.length && stack.pop() !== frame);
    const d = frame.p || frame.x ? undefined : dump(frame.rv);
    add(frame.id + 1, d);
    if (!stack.length) finish(d);
  }

  function finish(ret) {
    const e = ev, top = funcs[e.top];
    ev = null;
    post({ t: 'event', type: e.type, name: top.name, fileId: top.file.id, start: e.start, end: e.data[e.data.length - 1].time,
      args: e.args, ret, files: [...e.files], data: e.data });
  }

  const api = {
    fs: (id, args, evaluator) => enter(id, Array.prototype.map.call(args, dump), evaluator, false),
    ps: (id, evaluator) => enter(id, undefined, evaluator, true),
    fe: exit,
    ev(id, evaluator) { if (realtimeEval && !mute) funcs[id].file.evals[funcs[id].no] = evaluator; },
    r(id, v) {
      const f = stack[stack.length - 1];
      if (f && !mute) { f.rv = v; add(id, dump(v)); }
      return v;
    },
    ex(frame, err) { if (frame && !mute) { frame.x = true; add(frame.id + 2, dump(err)); } },
    s(id) { if (ev && !mute) { ev.files.add(elemFile[id]); ev.data.push(id); } },
    lg(id, op, v) {
      if (op === '&&' ? !v : op === '||' ? v : v != null) api.s(id);
      return v;
    }
  };
  Object.defineProperty(globalThis, '__trace', { value: api });

  // Inserts the tracing calls into a module's source; returns the new code, records the elements.
  function rewrite(src, file) {
    const ast = acorn.parse(src, { ecmaVersion: 'latest', sourceType: 'script', locations: true, allowHashBang: true, allowReturnOutsideFunction: true });
    const fns = [], stmts = [], lines = [], ins = [], entries = {};
    (function walk(n, parent, depth, fn, listed) { // fn: the enclosing function, null at module level
      const isFn = /Function/.test(n.type);
      Object.assign(n, { parent, depth, fn });
      if (isFn) fns.push(n);
      else if (/^(Return|If)Statement$|^(Conditional|Logical)Expression$/.test(n.type)) stmts.push(n);
      if (listed && /Statement$|^(Variable|Class)Declaration$/.test(n.type) && n.directive === undefined) lines.push(n);
      for (const k in n) {
        if (k === 'parent' || k === 'fn') continue;
        const list = Array.isArray(n[k]);
        for (const c of list ? n[k] : [n[k]]) if (c && typeof c.type === 'string') walk(c, n, depth + 1, isFn ? n : fn, list);
      }
    })(ast, null, 0, null);

    const rng = n => `${n.loc.start.line - 1},${n.loc.start.column},${n.loc.end.line - 1},${n.loc.end.column}`;
    const onLine = (l, c0, c1) => `${l - 1},${c0},${l - 1},${c1}`, EV = '(__e)=>eval(__e)';
    const tail = v => `}catch(__traceX){__trace.ex(${v},__traceX);throw __traceX}finally{__trace.fe(${v})}`;
    const el = (r, type, func, extra = '') => {
      const id = nextId++;
      elemFile[id] = file.id;
      entries[id] = `${r},${type},${func},${file.id}${extra}`;
      return id;
    };
    const add = (pos, text, close, depth) => ins.push({ pos, text, close, depth, seq: ins.length });
    const traced = f => !f || !(f.async || f.generator);
    const clean = s => s ? String(s).replace(/[,;:\s]/g, '_') : null;
    const key = (k, computed) => !computed && k.type === 'Identifier' ? k.name : k.type === 'Literal' ? k.value : k.type === 'PrivateIdentifier' ? '#' + k.name : null;
    const callee = c => c.type === 'Identifier' ? c.name : c.type === 'MemberExpression' ? key(c.property, c.computed) : null;
    const prologueEnd = (body, pos) => { for (const s of body) { if (s.directive === undefined) break; pos = s.end; } return pos; };

    function fname(f) {
      const p = f.parent, N = f.no;
      const returned = () => f.fn && !f.fn.traceName.startsWith('[') ? `[r]:${N}:${f.fn.traceName}` : `[r]:${N}`;
      if (f.id) return clean(f.id.name);
      switch (p.type) {
        case 'VariableDeclarator': if (p.id.type === 'Identifier') return clean(p.id.name); break;
        case 'AssignmentExpression': if (p.right === f) return clean(p.left.type === 'MemberExpression' ? key(p.left.property, p.left.computed) : p.left.name); break;
        case 'AssignmentPattern': if (p.right === f) return clean(p.left.name); break;
        case 'Property': case 'PropertyDefinition': case 'MethodDefinition':
          if (p.value === f) return clean(p.kind === 'constructor' ? (p.parent.parent.id || { name: 'constructor' }).name : key(p.key, p.computed));
          break;
        case 'CallExpression': case 'NewExpression': {
          if (p.callee === f) return `[i]:${N}`;
          const o = clean(callee(p.callee));
          if (o) return `[c]:${N}:${o}`;
          break;
        }
        case 'MemberExpression':
          if (p.object === f && p.parent.type === 'CallExpression' && p.parent.callee === p) return `[i]:${N}`;
          break;
        case 'ReturnStatement': return returned();
        case 'ArrowFunctionExpression': if (p.body === f) return returned();
      }
      return `[a]:${N}`;
    }

    fns.sort((a, b) => a.start - b.start).forEach((f, i) => { f.no = i + 2; f.traceName = fname(f) || `[a]:${f.no}`; });

    const hb = src.startsWith('#!') ? src.indexOf('\n') + 1 || src.length : 0;
    const end = ast.loc.end, ps = el(rng(ast), 'PS', 'program');
    el(onLine(end.line, end.column, end.column), 'PE', 'program');
    el('0,0,0,0', 'E', 'program');
    funcs[ps] = { file, no: 1, name: 'program' };
    add(Math.max(hb, prologueEnd(ast.body, 0)), `;var __traceP;try{__traceP=__trace.ps(${ps},${EV});`, false, 0);
    add(src.length, '\n' + tail('__traceP'), true, 0);

    for (const f of fns) {
      const name = f.traceName, concise = f.body.type !== 'BlockStatement';
      const pre = concise ? src.lastIndexOf('=>', f.body.start) + 2 : prologueEnd(f.body.body, f.body.start + 1);
      const last = concise ? f.end : f.body.end - 1;
      if (!traced(f)) { // async function or generator: only its evaluator is captured
        funcs[nextId] = { file, no: f.no };
        add(pre, `${concise ? '{' : ';'}__trace.ev(${nextId++},${EV});${concise ? 'return (' : ''}`, false, f.depth);
        if (concise) add(last, ')}', true, f.depth);
        continue;
      }
      const params = f.params.map(p => {
        const t = p.type === 'AssignmentPattern' ? p.left : p.type === 'RestElement' ? p.argument : p;
        return { p, t, name: t.type === 'Identifier' ? t.name : t.type === 'ObjectPattern' ? '{}' : '[]' };
      });
      const fs = el(rng(f), 'FS', name, params.map(x => `;${rng(x.p)},${x.name}`).join(''));
      const b = f.body.loc.end;
      el(concise ? rng(f.body) : onLine(b.line, b.column - 1, b.column), 'FE', name);
      el('0,0,0,0', 'E', name);
      funcs[fs] = { file, no: f.no, name };
      const args = f.type !== 'ArrowFunctionExpression' ? 'arguments' :
        '[' + params.map(x => x.t.type !== 'Identifier' ? 'void 0' : (x.p.type === 'RestElement' ? '...' : '') + x.t.name).join(',') + ']';
      const open = `${concise ? '{' : ';'}var __traceC;try{__traceC=__trace.fs(${fs},${args},${EV});` +
        (concise ? `return __trace.r(${el(rng(f.body), 'R', name)},(` : '');
      const close = (concise ? '))' : '') + tail('__traceC') + (concise ? '}' : '');
      if (pre === last) add(pre, open + close, false, f.depth); // empty body
      else { add(pre, open, false, f.depth); add(last, close, true, f.depth); }
    }
    for (const n of lines) if (traced(n.fn)) add(n.start, `__trace.s(${el(rng(n), 'S', n.fn ? n.fn.traceName : 'program')});`, false, n.depth);
    for (const n of stmts) {
      if (!traced(n.fn)) continue;
      const name = n.fn ? n.fn.traceName : 'program', wrap = (b, open, close) => { add(b.start, open, false, n.depth); add(b.end, close, true, n.depth); };
      if (n.type === 'ReturnStatement') {
        if (!n.fn) continue; // module-level return
        const id = el(rng(n), 'R', name);
        if (n.argument) wrap(n.argument, `__trace.r(${id},(`, '))');
        else add(n.start + 6, ` __trace.r(${id})`, false, n.depth);
      } else if (n.type === 'LogicalExpression') {
        wrap(n.left, `__trace.lg(${el(rng(n.left), 'LGL', name)},'${n.operator}',(`, '))');
        wrap(n.right, `(__trace.s(${el(rng(n.right), 'LGR', name)}),`, ')');
      } else {
        for (const [b, type] of [[n.consequent, 'CDC'], [n.alternate, 'CDA']]) {
          if (!b) continue;
          const id = el(rng(b), type, name);
          if (n.type === 'ConditionalExpression') wrap(b, `(__trace.s(${id}),`, ')');
          else if (b.type === 'BlockStatement') add(b.start + 1, `__trace.s(${id});`, false, n.depth);
          else wrap(b, `{__trace.s(${id});`, '}');
        }
      }
    }
    // At one position: closers before openers, inner closers first, outer openers first.
    ins.sort((a, b) => a.pos - b.pos || (a.close !== b.close ? (a.close ? -1 : 1) : a.close ? b.depth - a.depth : a.depth - b.depth) || a.seq - b.seq);
    let out = '', at = 0;
    for (const i of ins) { out += src.slice(at, i.pos) + i.text; at = i.pos; }
    return { code: out + src.slice(at), entries };
  }

  const compile = Module.prototype._compile;
  Module.prototype._compile = function (content, filename) {
    if (!/[\\/]node_modules[\\/]/.test(filename)) {
      try {
        const src = content.charCodeAt(0) === 0xFEFF ? content.slice(1) : content;
        const file = { id: String(nextFile), url: pathToFileURL(filename).href, evals: {} };
        const { code, entries } = rewrite(src, file);
        nextFile++;
        byUrl.set(file.url, file);
        post({ t: 'file', fileId: file.id, url: file.url, code: src, entries });
        content = code;
      } catch (e) {
        process.stderr.write(`trace server: ${filename} is not traced: ${e.message}\n`);
      }
    }
    return compile.call(this, content, filename);
  };

  const get = (o, k) => { try { return o[k]; } catch (e) { return e; } };
  const PRIMITIVE = { number: 'Number', boolean: 'Boolean', bigint: 'BigInt', symbol: 'Symbol' };

  function meta(name, v, full) {
    const t = typeof v, m = { name: String(name) };
    if (v == null) m.type = v === null ? 'Null' : 'Undefined';
    else if (t === 'string') Object.assign(m, { type: 'String', value: full ? v : v.slice(0, 100), length: v.length });
    else if (PRIMITIVE[t]) Object.assign(m, { type: PRIMITIVE[t], value: String(v) });
    else {
      const c = get(v, 'constructor'), l = t === 'function' ? undefined : get(v, 'length') ?? get(v, 'size');
      m.type = t === 'function' ? 'Function' : Array.isArray(v) ? 'Array' : typeof c?.name === 'string' && c.name || 'Object';
      try { m.empty = Array.isArray(v) ? !v.length : !Object.getOwnPropertyNames(v).length; } catch { /* revoked proxy */ }
      if (typeof l === 'number') m.length = l;
      if (t === 'function') {
        const s = Function.prototype.toString.call(v), p = /^(?:async\s*)?([\w$]+)\s*=>/.exec(s) || /^[^(]*\(([^)]*)\)/.exec(s);
        m.params = p ? p[1].replace(/\s+/g, ' ').trim() : '';
      } else if (v instanceof Error) m.value = `${v.name}: ${v.message}`;
      else if (v instanceof Date || v instanceof RegExp) m.value = String(v);
    }
    return m;
  }

  function evaluate(q) {
    const file = byUrl.get(q.file);
    if (!file) return { fileNotFound: true };
    const evaluator = file.evals[q.functionId];
    if (!evaluator) return { functionNotFound: true };
    mute++;
    try {
      let v;
      try { v = evaluator(q.expression); } catch (e) { v = e; }
      const value = meta(q.expression, v, q.fullString), res = { value, properties: [] };
      if (v == null || !(q.includeProps || q.autocomplete)) return res;
      const o = Object(v);
      if (q.from != null || q.to != null) {
        const len = o.length >>> 0, from = q.from || 0, to = Math.min(q.to != null ? q.to : len, len), th = q.threshold;
        if (th > 1 && to - from > th) {
          let size = th;
          while ((to - from) / size > th) size *= th;
          value.ranges = [];
          for (let b = from; b < to; b += size) value.ranges.push(b);
          value.ranges.push(to);
        } else for (let i = from; i < to; i++) res.properties.push(meta(String(i), get(o, i)));
        return res;
      }
      const seen = new Set();
      for (let p = o; p && (p === o || q.autocomplete); p = Object.getPrototypeOf(p)) Object.getOwnPropertyNames(p).forEach(k => seen.add(k));
      let names = [...seen];
      if (Array.isArray(o)) names = names.filter(k => !/^\d+$/.test(k));
      if (q.onlyValidPropNames) names = names.filter(k => /^[A-Za-z_$][\w$]*$/.test(k));
      res.properties = names.map(k => meta(k, get(o, k)));
      return res;
    } finally { mute--; }
  }

  for (const k of ['setTimeout', 'setInterval', 'setImmediate']) {
    const orig = globalThis[k];
    const wrapped = function (cb, ...rest) {
      if (typeof cb !== 'function') return orig.call(this, cb, ...rest);
      return orig.call(this, function (...a) {
        const o = origin;
        try { origin = k; return cb.apply(this, a); } finally { origin = o; }
      }, ...rest);
    };
    wrapped[util.promisify.custom] = orig[util.promisify.custom];
    globalThis[k] = wrapped;
  }

  process.on('message', m => {
    if (m.t === 'eval') post({ t: 'evalResult', rid: m.rid, result: evaluate(m.q) });
    else if (m.t === 'config') realtimeEval = m.realtimeEval;
  });
  process.on('disconnect', () => process.exit(1));
  if (process.channel) process.channel.unref();
  process.on('exit', () => {
    while (stack.length) add(stack.pop().id + 1);
    if (ev) finish();
  });
  process.argv = [process.argv[0], app, ...appArgs];
  Module.runMain();
}
