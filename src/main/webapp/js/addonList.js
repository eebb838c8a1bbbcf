// Client side of AddonListG: rows added, removed and updated in the browser. The hidden fields
// <table>.row_<r>_col_<c> and <table>.numHiddenDataInputs follow the rows, so the rows come back
// on the next request.

var addonListNewRows = 0;

// The rows holding a row selector.
function addonListRows(table) {
  var rows = [];
  for (var i = 0; i < table.rows.length; i++) {
    if (table.rows[i].querySelector('input[rowselector=yes]')) {
      rows.push(table.rows[i]);
    }
  }
  return rows;
}

function addonListSelectedRow(table) {
  var i = getAbsoluteTableRowIndex(findSelectedTableRow(table));
  return i < 0 ? null : table.rows[i];
}

function addonListSetText(cell, value) {
  while (cell.firstChild) {
    cell.removeChild(cell.firstChild);
  }
  cell.appendChild(document.createTextNode(value == null ? '' : value));
}

// Writes the rows into the hidden fields, numbers the selectors as the server does and stripes
// the rows.
function addonListSync(table, nCols) {
  var rows = addonListRows(table);
  var count = document.getElementById(table.id + '.numHiddenDataInputs');
  for (var r = 0; r < rows.length; r++) {
    rows[r].querySelector('input[rowselector=yes]').value = '' + r;
    setClass(rows[r], 'altRowColor', r % 2 == 0);
    for (var c = 0; c < nCols; c++) {
      var name = table.id + '.row_' + (r + 1) + '_col_' + c;
      var field = document.getElementById(name);
      if (!field) {
        field = document.createElement('input');
        field.type = 'hidden';
        field.id = name;
        field.name = name;
        count.parentNode.insertBefore(field, count);
      }
      field.value = rows[r].cells[c + 1].textContent;
    }
  }
  count.value = '' + rows.length * nCols;
}

function addonListGAddRowByValue(tableId, cloneRadioId, values) {
  var table = document.getElementById(tableId);
  if (addonListRows(table).length == 0) {
    // the empty table's message row goes
    var old = tableDataRows(table);
    for (var i = 0; i < old.length; i++) {
      old[i].parentNode.removeChild(old[i]);
    }
  }
  var tr = document.createElement('tr');
  var td = document.createElement('td');
  td.className = 'checkboxCell';
  var radio = document.getElementById(cloneRadioId).cloneNode(false);
  radio.id = cloneRadioId + '_' + (addonListNewRows++);
  radio.removeAttribute('style');
  radio.setAttribute('rowselector', 'yes');
  radio.checked = false;
  td.appendChild(radio);
  tr.appendChild(td);
  for (i = 0; i < values.length; i++) {
    td = document.createElement('td');
    addonListSetText(td, values[i]);
    tr.appendChild(td);
  }
  table.rows[0].parentNode.appendChild(tr);
  addonListSync(table, values.length);
}

function addOnlistGRmRow(tableId, nCols) {
  var table = document.getElementById(tableId);
  var row = addonListSelectedRow(table);
  if (row) {
    row.parentNode.removeChild(row);
    addonListSync(table, nCols);
  }
}

function addonListGUpdateRowByValue(tableId, values) {
  var table = document.getElementById(tableId);
  var row = addonListSelectedRow(table);
  if (row) {
    for (var i = 0; i < values.length; i++) {
      addonListSetText(row.cells[i + 1], values[i]);
    }
    addonListSync(table, values.length);
  }
}

// All cells, row by row, joined by delim (as AddonListG.encodeTableData).
function addOnlistGEncode(tableId, nCols, delim) {
  var rows = addonListRows(document.getElementById(tableId));
  var cells = [];
  for (var r = 0; r < rows.length; r++) {
    for (var c = 0; c < nCols; c++) {
      cells.push(rows[r].cells[c + 1].textContent.split(delim).join(''));
    }
  }
  return cells.join(delim);
}

// Replaces the rows with those encoded (as AddonListG.decodeTableData).
function addOnlistPopulate(tableId, nCols, delim, encoded) {
  addOnlistGClear(tableId, nCols);
  var table = document.getElementById(tableId);
  var cloneId = table.rows[0].querySelector('input[type=radio]').id;
  var cells = encoded.split(delim);
  for (var pos = 0; pos + nCols <= cells.length; pos += nCols) {
    addonListGAddRowByValue(tableId, cloneId, cells.slice(pos, pos + nCols));
  }
}

function addOnlistGClear(tableId, nCols) {
  var table = document.getElementById(tableId);
  var rows = addonListRows(table);
  for (var r = 0; r < rows.length; r++) {
    rows[r].parentNode.removeChild(rows[r]);
  }
  addonListSync(table, nCols);
}

function isEmptyAddonListGTable(tableId) {
  return addonListRows(document.getElementById(tableId)).length == 0;
}

function isFullAddonListGTable(tableId, max) {
  return addonListRows(document.getElementById(tableId)).length >= max;
}
