// The client selection: objects {id, guid, types, label}, encoded as SelectedObject.encode does
// (records id;guid;t1,t2;label joined by '/').

var glibSelection = [];
var glibSelectionBulk = 0;
var glibSelectionChanged = false;

function selectionDecode(encoded) {
  var result = [];
  if (!encoded) {
    return result;
  }
  var records = encoded.split('/');
  for (var i = 0; i < records.length; i++) {
    var c = records[i].split(';');
    if (c.length >= 3) {
      result.push({id: c[0], guid: c[1], types: c[2].split(','), label: c.length > 3 ? c[3] : ''});
    }
  }
  return result;
}

function selectionEncode(list) {
  var records = [];
  for (var i = 0; i < list.length; i++) {
    var o = list[i];
    records.push(o.id + ';' + (o.guid || '') + ';' + o.types.slice(0).sort().join(',') + ';'
        + (o.label || ''));
  }
  return records.join('/');
}

function selectionIndexOf(id, guid) {
  for (var i = 0; i < glibSelection.length; i++) {
    if (glibSelection[i].id == id && (glibSelection[i].guid || '') == (guid || '')) {
      return i;
    }
  }
  return -1;
}

function selectionContextPath() {
  var scripts = document.getElementsByTagName('script');
  for (var i = 0; i < scripts.length; i++) {
    var src = scripts[i].getAttribute('src');
    if (src && src.indexOf('/js/selection.js') >= 0) {
      return src.substring(0, src.indexOf('/js/selection.js'));
    }
  }
  return '';
}

// Keeps the selection field equal to the selection, tells the page, and posts it when the
// selection is persistent.
function selectionChanged() {
  if (glibSelectionBulk > 0) {
    glibSelectionChanged = true;
    return;
  }
  glibSelectionChanged = false;
  var encoded = selectionEncode(glibSelection);
  var field = document.getElementById('selectionField');
  if (field) {
    field.value = encoded;
  }
  if (typeof selectionChangedNotifiers == 'function') {
    selectionChangedNotifiers(null);
  }
  if (glibPersistentSelection) {
    var req = new XMLHttpRequest();
    req.open('POST', selectionContextPath() + '/setselection', true);
    req.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    req.send('selectionField=' + encodeURIComponent(encoded));
  }
}

function selectionSet(encoded) {
  glibSelection = selectionDecode(encoded);
  selectionChanged();
}

function selectionAdd(id, guid, types, label) {
  if (selectionIndexOf(id, guid) < 0) {
    glibSelection.push({id: id, guid: guid, types: types, label: label});
    selectionChanged();
  }
}

function selectionRemove(id, guid, types, label) {
  var i = selectionIndexOf(id, guid);
  if (i >= 0) {
    glibSelection.splice(i, 1);
    selectionChanged();
  }
}

function selectionBeginBulkUpdates() {
  glibSelectionBulk++;
}

function selectionEndBulkUpdates() {
  if (glibSelectionBulk > 0) {
    glibSelectionBulk--;
  }
  if (glibSelectionBulk == 0 && glibSelectionChanged) {
    selectionChanged();
  }
}

function isSelected(id, guid, types, label) {
  return selectionIndexOf(id, guid) >= 0;
}

function isOfType(o, types) {
  for (var i = 0; i < o.types.length; i++) {
    for (var j = 0; j < types.length; j++) {
      if (o.types[i] == types[j]) {
        return true;
      }
    }
  }
  return false;
}

// True when something is selected (exactly one object if single) and all (only) or some of the
// selected objects are of the types.
function isSelectionOfType(types, single, only) {
  var n = glibSelection.length;
  if (n == 0 || (single && n != 1)) {
    return false;
  }
  var matching = 0;
  for (var i = 0; i < n; i++) {
    if (isOfType(glibSelection[i], types)) {
      matching++;
    }
  }
  return only ? matching == n : matching > 0;
}

// The labels of the selected objects of the types, for a confirmation message.
function getSelections(types, single) {
  var labels = [];
  for (var i = 0; i < glibSelection.length; i++) {
    if (isOfType(glibSelection[i], types)) {
      labels.push(glibSelection[i].label || glibSelection[i].id);
      if (single) {
        break;
      }
    }
  }
  return labels.join(', ');
}

function updateSelectionHighlight(encodedObj, checkboxId, bgId) {
  var o = selectionDecode(encodedObj)[0];
  var selected = isSelected(o.id, o.guid, o.types, o.label);
  if (checkboxId && document.getElementById(checkboxId)) {
    document.getElementById(checkboxId).checked = selected;
  }
  var bg = bgId ? document.getElementById(bgId) : null;
  if (bg) {
    setClass(bg, 'selected', selected);
  }
}
