/*
 * Voting pages: talk to the voting service through the app's bridges.
 * window.JsHttpRequest.execute(param, ok, fail): param = [{url}, data, {method}]; the answer comes
 * back as a call of the named global function with the parsed JSON.
 * window.JsSaveSp keeps small values on the device.
 * The service address is the app's global URL argument ${VotingUrl}, filled in by the app.
 */
var voting = (function () {
    var API = '${VotingUrl}';
    var seq = 0;

    function query(name) {
        var m = new RegExp('[?&]' + name + '=([^&#]*)').exec(window.location.search);
        return m ? decodeURIComponent(m[1]) : '';
    }

    function request(path, data, method, ok, fail) {
        var name = 'votingCb' + (seq++);
        window[name + 'Ok'] = function (res) { delete window[name + 'Ok']; ok(res); };
        window[name + 'Fail'] = function (err) { delete window[name + 'Fail']; fail(err); };
        window.JsHttpRequest.execute(JSON.stringify([{url: API + path}, data || {}, {method: method}]),
            name + 'Ok', name + 'Fail');
    }

    function uid() {
        return window.JsHttpRequest.getCurrentUid();
    }

    function text(id, value) {
        document.getElementById(id).textContent = value;
    }

    function showError(err) {
        text('msg', (err && (err.message || err.msg)) || 'error');
    }

    /* index.html: the list of activities, each a link to its detail page */
    function loadList() {
        request('activities', {}, 'GET', function (res) {
            var list = document.getElementById('activities');
            list.innerHTML = '';
            (res.items || []).forEach(function (a) {
                var li = document.createElement('li');
                var link = document.createElement('a');
                link.href = 'activity.html?activityId=' + encodeURIComponent(a.id) + '&uid=' + uid();
                link.textContent = a.title;
                li.appendChild(link);
                list.appendChild(li);
            });
        }, showError);
    }

    /* activity.html: one activity, its options with their counts, and a vote button each */
    function loadActivity() {
        var id = query('activityId');
        request('activities/' + encodeURIComponent(id), {uid: uid()}, 'GET', function (a) {
            document.title = a.title;
            text('title', a.title);
            var list = document.getElementById('options');
            list.innerHTML = '';
            (a.options || []).forEach(function (o) {
                var li = document.createElement('li');
                li.textContent = o.name + ' (' + o.votes + ') ';
                if (!a.my_option_id) {
                    var button = document.createElement('button');
                    button.textContent = 'Vote';
                    button.onclick = function () { vote(id, o.id); };
                    li.appendChild(button);
                } else if (a.my_option_id === o.id) {
                    li.appendChild(document.createTextNode('\u2713'));
                }
                list.appendChild(li);
            });
        }, showError);
    }

    function vote(activityId, optionId) {
        request('activities/' + encodeURIComponent(activityId) + '/votes', {option_id: optionId, uid: uid()}, 'POST',
            function (res) {
                window.JsSaveSp.setItem('voting_voted_' + activityId, optionId);
                if (window.JsCallJava) {
                    window.JsCallJava.onVotingVotedEvent(String(res.vote_log_id));
                }
                loadActivity();
            }, showError);
    }

    return {loadList: loadList, loadActivity: loadActivity, vote: vote};
})();
