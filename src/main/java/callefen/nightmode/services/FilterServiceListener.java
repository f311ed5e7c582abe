/*
 * Adapts ConfigListener to FilterService: configuration changes and display changes both make the
 * service recompute its overlay height.
 */
package callefen.nightmode.services;

import callefen.nightmode.receiver.ConfigListener;

class FilterServiceListener implements ConfigListener {

    final FilterService service;

    FilterServiceListener(FilterService service) {
        this.service = service;
    }

    @Override
    public void onConfigChanged() {
        service.updateOverlayLayout();
    }

    @Override
    public void onDisplayChanged() {
        service.updateOverlayLayout();
    }
}
