<!-- Stand-in of the site's server (development and tests): the offline copy of the task page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>任务中心（离线）</title></head>
<body>
<h3>任务中心（离线版）</h3>
<p>联网后可查看金币。</p>
<button onclick="window.app && window.app.loadRewardAd('video', '1')">看一段视频</button>
</body></html>
