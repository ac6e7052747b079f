package com.evrotia.ggheart.appgame.base.setting;

//空类，未定义任何成员
class SettingsPlaceholder {
}
