// Menus that MenuBarG writes: div.localNavTrigger#<id>_trigger holds the label and
// ul.dropdownMenu#<id> of items li#<id>NN > a#<id>NN_aTag; a submenu is an li.subMenuTrigger
// holding its own ul.dropdownMenu. A trigger shows its list while it has the class 'open'
// (glib.css). Items run their inline onclick only while isMenuItemEnabled says so.

// The reasons of the disabled items, by item id; an item not in it is enabled.
var glibDisabledMenuItems = {};

// The reason is shown as the item's tooltip.
function setMenuItemState(id, enabled, reason) {
  var li = document.getElementById(id);
  var a = document.getElementById(id + '_aTag');
  if (li) {
    setClass(li, 'disabled', !enabled);
  }
  if (a) {
    if (enabled) {
      a.removeAttribute('title');
    } else {
      a.setAttribute('title', reason || '');
    }
  }
}

function enableMenuItem(id) {
  delete glibDisabledMenuItems[id];
  setMenuItemState(id, true);
}

function disableMenuItem(id, reason) {
  glibDisabledMenuItems[id] = reason || '';
  setMenuItemState(id, false, reason);
}

function isMenuItemEnabled(id) {
  return !glibDisabledMenuItems.hasOwnProperty(id);
}

function isMenuTrigger(el) {
  return hasClass(el, 'localNavTrigger') || hasClass(el, 'subMenuTrigger');
}

// Closes every open menu except keep and the menus holding it.
function closeMenus(keep) {
  var open = [];
  var all = document.getElementsByTagName('*');
  for (var i = 0; i < all.length; i++) {
    if (isMenuTrigger(all[i]) && hasClass(all[i], 'open')) {
      open.push(all[i]);
    }
  }
  for (var j = 0; j < open.length; j++) {
    if (!keep || !open[j].contains(keep)) {
      setClass(open[j], 'open', false);
    }
  }
}

// The nearest trigger or item around the event's target.
function menuEntryOf(e) {
  var el = e.target.nodeType == 3 ? e.target.parentNode : e.target;
  for (; el && el.nodeType == 1; el = el.parentNode) {
    if (isMenuTrigger(el) || (el.tagName == 'LI' && el.parentNode
        && hasClass(el.parentNode, 'dropdownMenu'))) {
      return el;
    }
  }
  return null;
}

// A click on a trigger's label opens or closes its menu; a click on an enabled item (after its
// own onclick ran) or outside the menus closes them.
function menuClick(e) {
  var el = menuEntryOf(e);
  if (el && isMenuTrigger(el)) {
    var open = !hasClass(el, 'open');
    closeMenus(el);
    setClass(el, 'open', open);
  } else if (!el || isMenuItemEnabled(el.id)) {
    closeMenus(null);
  }
}

// Pointing at an entry of an open menu opens the submenu under it and closes its siblings.
function menuMouseOver(e) {
  var el = menuEntryOf(e);
  if (el && el.tagName == 'LI' && hasClass(el.parentNode.parentNode, 'open')) {
    closeMenus(el);
    if (isMenuTrigger(el)) {
      setClass(el, 'open', true);
    }
  }
}

addEventHandlerReconciler({
  attach: function() {
    document.addEventListener('click', menuClick, false);
    document.addEventListener('mouseover', menuMouseOver, false);
  },
  detach: function() {
    document.removeEventListener('click', menuClick, false);
    document.removeEventListener('mouseover', menuMouseOver, false);
  }
});
