<m><k kid="1" kfree="1" ktitle="第1组" kmod="k3" kstime="" kmtime=""/><k kid="2" kfree="2" ktitle="第2组" kmod="k3" kstime="" kmtime=""/></m>
