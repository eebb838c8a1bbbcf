// Client side of the glib gadgets.

var glibPersistentSelection = false;

// With persistent selection on, every selection change is posted to /setselection.
function setPersistentSelection(b) {
  glibPersistentSelection = b;
}

// Collapsible sections (HideableG, HideButtonG): the hidden input holds the state.
function changeHideState(inputId, shown, hidden) {
  var input = document.getElementById(inputId);
  input.value = (input.value == hidden) ? shown : hidden;
}

function makeHideableMatch(spanId, inputId) {
  var hidden = document.getElementById(inputId).value == 'hidden';
  document.getElementById(spanId).className = hidden ? 'vcm-hide' : 'vcm-show';
}

function makeHideButtonMatch(imgId, inputId, hidden, shown, srcHidden, srcShown) {
  var state = document.getElementById(inputId).value;
  document.getElementById(imgId).src = (state == hidden) ? srcHidden : srcShown;
}
