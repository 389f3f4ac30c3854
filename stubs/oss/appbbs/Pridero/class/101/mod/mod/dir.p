<?xml version="1.0" encoding="utf-8"?>
<m>
<k kid="1" kfree="1" ktitle="Greetings" kmod="style0" kstime="" kmtime=""/>
<k kid="2" kfree="0" ktitle="At the shop" kmod="style0" kstime="" kmtime=""/>
</m>
