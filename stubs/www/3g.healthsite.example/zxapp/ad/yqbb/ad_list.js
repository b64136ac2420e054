var adlist=[{"Aid":"7","title":"孕期课堂","tAndroid":"http://3g.healthsite.example/zxapp/ad/yqbb/ad.jpg","link":"http://3g.health-portal.example/zxapp/baby/a101.html"}];
