<m><k kid="1" kfree="1" ktitle="4" kmod="k5" kstime="apple" kmtime="1"/><k kid="2" kfree="2" ktitle="4" kmod="k5" kstime="egg" kmtime="1"/></m>
