// Functions every generated page calls (PageG, notifiers, gadgets).

var glibReconcilers = [];

// Registers a manager whose attach() runs at page load and detach() at unload.
function addEventHandlerReconciler(r) {
  glibReconcilers.push(r);
}

function hasClass(el, c) {
  return (' ' + el.className + ' ').indexOf(' ' + c + ' ') >= 0;
}

// Adds or removes the class c, keeping the element's other classes.
function setClass(el, c, on) {
  var rest = (' ' + el.className + ' ').split(' ' + c + ' ').join(' ').replace(/^ +| +$/g, '');
  el.className = on ? (rest == '' ? c : rest + ' ' + c) : rest;
}

function log(msg) {
  if (window.console && window.console.log) {
    window.console.log(msg);
  }
}

function displayBusy() {
  var busy = document.getElementById('busydiv');
  if (busy) {
    busy.style.display = 'block';
  }
}

// Puts the command (gadget.prop=value) into the form and submits it.
function formSubmit(cmd) {
  var form = document.mainForm;
  if (form.formCommand) {
    form.formCommand.value = cmd;
  }
  keepScroll();
  displayBusy();
  form.submit();
}

function doPageRefresh() {
  keepScroll();
  displayBusy();
  document.mainForm.submit();
}

function reconcileEventHandlers() {
  for (var i = 0; i < glibReconcilers.length; i++) {
    if (glibReconcilers[i].attach) {
      glibReconcilers[i].attach();
    }
  }
  restoreScroll();
}

function releaseEventHandlers() {
  for (var i = 0; i < glibReconcilers.length; i++) {
    if (glibReconcilers[i].detach) {
      glibReconcilers[i].detach();
    }
  }
}

function getFields(nameOrId) {
  var list = document.getElementsByName(nameOrId);
  if (list.length > 0) {
    return list;
  }
  var el = document.getElementById(nameOrId);
  return el ? [el] : [];
}

// The value of a field; for a radio group the checked button's, or '' when none is checked. The
// group's hidden '#IGNORE#' input (OptionGroupG) is skipped.
function getValue(nameOrId) {
  var fields = getFields(nameOrId);
  for (var i = 0; i < fields.length; i++) {
    var f = fields[i];
    if (f.value == '#IGNORE#') {
      continue;
    }
    if ((f.type != 'radio' && f.type != 'checkbox') || f.checked) {
      return f.value;
    }
  }
  return '';
}

function setValue(nameOrId, v) {
  var fields = getFields(nameOrId);
  for (var i = 0; i < fields.length; i++) {
    var f = fields[i];
    if (f.value == '#IGNORE#') {
      continue;
    }
    if (f.type == 'radio' || f.type == 'checkbox') {
      f.checked = (f.value == v);
    } else {
      f.value = v;
      if (f.type != 'hidden') {
        return;
      }
    }
  }
}

// Help
function getHelpUrl(appId, topic) {
  return '/help/' + appId + '/' + topic + '.html';
}

function showHelp(url) {
  window.open(url, 'glibHelp');
}

function showOnlineHelp(appId, topic) {
  showHelp(getHelpUrl(appId, topic));
}

// Scroll keeping: getScroll names the elements, setScroll carries id:top pairs to the next page.
function keepScroll() {
  var get = document.getElementById('getScroll');
  var set = document.getElementById('setScroll');
  if (!get || !set) {
    return;
  }
  var ids = get.value.split(';');
  var pairs = [];
  for (var i = 0; i < ids.length; i++) {
    var el = document.getElementById(ids[i]);
    if (el) {
      pairs.push(ids[i] + ':' + el.scrollTop);
    }
  }
  set.value = pairs.join(';');
}

function restoreScroll() {
  var set = document.getElementById('setScroll');
  if (!set || set.value == '') {
    return;
  }
  var pairs = set.value.split(';');
  for (var i = 0; i < pairs.length; i++) {
    var p = pairs[i].split(':');
    var el = document.getElementById(p[0]);
    if (el) {
      el.scrollTop = parseInt(p[1], 10);
    }
  }
}
