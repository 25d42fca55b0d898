<!-- Stand-in of the site's server (development and tests): the offline help page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>帮助</title></head>
<body>
<h3>帮助（离线版）</h3>
<p>书架长按可删除书籍；阅读页点击中间弹出菜单。</p>
<p>前几章免费，看视频可解锁后续章节。</p>
</body></html>
