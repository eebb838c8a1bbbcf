// Client side of ColumnTableG: row selectors, toggle all and sorting by a header click. The
// table markup has no inline handlers on rows, so one click handler on the document serves them.

var ourTableManager = {
  isSelectionEmpty: function(table) {
    var inputs = tableRowSelectors(table);
    for (var i = 0; i < inputs.length; i++) {
      if (inputs[i].checked) {
        return false;
      }
    }
    return true;
  },

  // Unchecks every row; with flag true the table's notifier runs as after a click.
  clearSelection: function(table, flag) {
    var inputs = tableRowSelectors(table);
    for (var i = 0; i < inputs.length; i++) {
      inputs[i].checked = false;
    }
    var all = document.getElementById(table.id + '_headerButton');
    if (all) {
      all.checked = false;
    }
    tableSelectionChanged(table, flag);
  }
};

function tableRowSelectors(table) {
  return table.querySelectorAll('input[rowselector=yes]');
}

function tableOf(el) {
  while (el && el.tagName != 'TABLE') {
    el = el.parentNode;
  }
  return el;
}

// The index of the row whose selector is checked, counted from the row below the header; -1
// when none is.
function findSelectedTableRow(table) {
  var inputs = tableRowSelectors(table);
  for (var i = 0; i < inputs.length; i++) {
    if (inputs[i].checked) {
      var row = inputs[i].parentNode;
      while (row.tagName != 'TR') {
        row = row.parentNode;
      }
      return row.rowIndex - 1;
    }
  }
  return -1;
}

// The index in table.rows of the row findSelectedTableRow gives (the header row comes first).
function getAbsoluteTableRowIndex(i) {
  return i < 0 ? -1 : i + 1;
}

// With modifySelection the page selection follows the checked rows; with notify the table's
// selectionNotifier runs (table bound to the table) and submitOnClick submits the page.
function tableSelectionChanged(table, notify) {
  if (table.getAttribute('modifySelection') == 'true') {
    selectionBeginBulkUpdates();
    var inputs = tableRowSelectors(table);
    for (var i = 0; i < inputs.length; i++) {
      var f = inputs[i];
      var types = (f.getAttribute('selTypes') || '').split(',');
      if (f.checked) {
        selectionAdd(f.value, f.getAttribute('guid'), types, f.getAttribute('selLabel'));
      } else {
        selectionRemove(f.value, f.getAttribute('guid'), types, f.getAttribute('selLabel'));
      }
    }
    selectionEndBulkUpdates();
  }
  if (notify) {
    var code = table.getAttribute('selectionNotifier');
    if (code) {
      new Function('table', code)(table);
    }
    if (table.getAttribute('submitOnClick') == 'true') {
      doPageRefresh();
    }
  }
}

// The rows below the header, without the scrolling tables' sizing row.
function tableDataRows(table) {
  var rows = [];
  for (var i = 1; i < table.rows.length; i++) {
    if (!hasClass(table.rows[i], 'dummyRow')) {
      rows.push(table.rows[i]);
    }
  }
  return rows;
}

function tableCompare(a, b) {
  if (a != '' && b != '' && !isNaN(Number(a)) && !isNaN(Number(b))) {
    return Number(a) - Number(b);
  }
  a = a.toLowerCase();
  b = b.toLowerCase();
  return a < b ? -1 : (a > b ? 1 : 0);
}

// Sorts by the header's column: ascending, or descending when it is already ascending.
function tableSort(th) {
  var table = tableOf(th);
  var descending = hasClass(th, 'sortedAscending');
  var col = th.cellIndex;
  var rows = tableDataRows(table);
  var keyed = [];
  for (var i = 0; i < rows.length; i++) {
    var cell = rows[i].cells[col];
    keyed.push({row: rows[i], pos: i, key: cell ? cell.textContent.replace(/^\s+|\s+$/g, '') : ''});
  }
  keyed.sort(function(a, b) {
    var rc = tableCompare(a.key, b.key);
    return (descending ? -rc : rc) || a.pos - b.pos;
  });
  var header = th.parentNode.cells;
  for (i = 0; i < header.length; i++) {
    setClass(header[i], 'sorted', i == col);
    setClass(header[i], 'sortedAscending', i == col && !descending);
    setClass(header[i], 'sortedDescending', i == col && descending);
  }
  for (i = 0; i < keyed.length; i++) {
    var row = keyed[i].row;
    row.parentNode.appendChild(row);
    setClass(row, 'altRowColor', i % 2 == 0);
    for (var c = 0; c < row.cells.length; c++) {
      if (!hasClass(row.cells[c], 'checkboxCell')) {
        setClass(row.cells[c], 'sorted', c == col);
      }
    }
  }
  document.getElementById(table.id + '.sortOrder').value =
      th.getAttribute('colIndex') + ';' + (descending ? 'D' : 'A');
}

function tableClick(event) {
  var el = event.target;
  if (el.tagName == 'INPUT' && el.getAttribute('rowselector') == 'yes') {
    tableSelectionChanged(tableOf(el), true);
    return;
  }
  if (el.tagName == 'INPUT' && el.getAttribute('tableid')
      && el.id == el.getAttribute('tableid') + '_headerButton') {
    var table = document.getElementById(el.getAttribute('tableid'));
    var inputs = tableRowSelectors(table);
    for (var i = 0; i < inputs.length; i++) {
      inputs[i].checked = el.checked;
    }
    tableSelectionChanged(table, true);
    return;
  }
  while (el && el.tagName != 'TH' && el.tagName != 'TABLE') {
    el = el.parentNode;
  }
  if (el && el.tagName == 'TH' && el.getAttribute('sortable') == 'true'
      && el.getAttribute('colIndex') != null) {
    tableSort(el);
  }
}

addEventHandlerReconciler({
  attach: function() {
    document.addEventListener('click', tableClick, false);
    // The page selection starts out holding the rows already checked.
    var tables = document.querySelectorAll('table[modifySelection=true]');
    for (var i = 0; i < tables.length; i++) {
      tableSelectionChanged(tables[i], false);
    }
  },
  detach: function() {
    document.removeEventListener('click', tableClick, false);
  }
});
