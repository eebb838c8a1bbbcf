// Enables and disables the buttons ButtonG writes: an input whose id is the gadget name
// (EnableButtonNotifier, DisableButtonNotifier).
var ourButtonManager = {
  enableButtonById: function (id) {
    var button = document.getElementById(id);
    if (button) {
      button.disabled = false;
    }
  },

  disableButtonById: function (id) {
    var button = document.getElementById(id);
    if (button) {
      button.disabled = true;
    }
  }
};
