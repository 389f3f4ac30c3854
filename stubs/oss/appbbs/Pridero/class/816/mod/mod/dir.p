<m><k kid="1" kfree="1" ktitle="Climate talks open in Paris" kmod="k2" kstime="01" kmtime=""/><k kid="2" kfree="2" ktitle="A new space telescope" kmod="k2" kstime="02" kmtime=""/></m>
