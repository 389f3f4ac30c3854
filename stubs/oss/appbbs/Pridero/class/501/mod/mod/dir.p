<m><k kid="1" kfree="1" ktitle="20" kmod="k5" kstime="abandon" kmtime="1"/><k kid="2" kfree="2" ktitle="20" kmod="k5" kstime="ability" kmtime="1"/></m>
