/*
 * Empty package-private class with no members and no behavior.
 */
package com.evrotia.ggheart.apps.desks.settings;

class SettingsPlaceholder {
}
